/*
 * Evaluates a fixed network of AND, AND-NOT, OR and XOR steps over the numbered integer fields of
 * one shared CipherState, so every bit position of those words runs its own independent copy of
 * the same boolean circuit. Control runs straight through transform with no branches or loops, and
 * the caller must fill the state fields before the call and read them afterwards. Many fields
 * serve both as long-lived registers and as scratch slots. Registers are updated by XOR, so their
 * earlier content is toggled rather than replaced, while scratch slots are overwritten once their
 * value has been consumed, so the order of the assignments carries the meaning.
 */
package com.selvarel.bitslice;

/**
 * Package-private and final, its only state is the shared CipherState reference, so two BitMixer
 * instances built on the same state object act on the same fields, and a transform call on either
 * one changes what the other sees.
 */
final class BitMixer implements BlockTransform {

    /**
     * The state object given at construction is kept by reference, not copied, so each field
     * update inside transform is immediately visible to other code holding it; being final, it is
     * never replaced after construction.
     */
    private final CipherState state;

    /**
     * Stores the caller's CipherState without checking it; a null argument is accepted here and
     * only surfaces as a NullPointerException on the first field access in transform.
     */
    BitMixer(CipherState cipherState) {
        this.state = cipherState;
    }

    // Advances the bitsliced circuit held in the shared state; the byte arrays are neither read nor written here.
    @Override
    public final void transform(byte[] input, byte[] output) {
            // x0 is a scratch slot here: x1 & ~x2 is folded into x3 at once and x0 is rewritten on
            // the next step. x1, x2 and x4 are read but never assigned in this method, so their
            // incoming values feed every step that uses them.
            this.state.x0 = this.state.x1 & ~this.state.x2;
            this.state.x3 = this.state.x0 ^ this.state.x3;
            // x0 = x5 ^ (x4 | x2) is kept, untouched, until it is masked with x71 much further
            // down, so x0 must not be reused in between.
            this.state.x0 = this.state.x4 | this.state.x2;
            this.state.x0 = this.state.x5 ^ this.state.x0;
            // x6 = x2 ^ x1 seeds x7 = x6 ^ x4 and x8 = x6 & ~x4; x6, x7 and x8 keep these values
            // until x71 exists to be combined with them.
            this.state.x6 = this.state.x2 ^ this.state.x1;
            this.state.x7 = this.state.x6 ^ this.state.x4;
            this.state.x8 = this.state.x6 & ~this.state.x4;
            this.state.x9 = this.state.x2 & this.state.x1;
            // XOR with the AND-NOT turns x10 into x9 & x4: with x9 = 1100 and x4 = 1010, x9 & ~x4
            // = 0100, and 1100 ^ 0100 = 1000, the same as x9 & x4.
            this.state.x10 = this.state.x9 & ~this.state.x4;
            this.state.x10 = this.state.x9 ^ this.state.x10;
            // x11 and x12 both start as x4 | x9; only x11 gets x5 mixed in, while x12 keeps the
            // plain OR until it meets x71 and x8 later.
            this.state.x11 = this.state.x4 | this.state.x9;
            this.state.x11 = this.state.x5 ^ this.state.x11;
            this.state.x12 = this.state.x4 | this.state.x9;
            this.state.x13 = this.state.x1 & ~this.state.x9;
            this.state.x14 = this.state.x4 | this.state.x13;
            this.state.x14 = this.state.x5 ^ this.state.x14;
            // x9 & ~x4 is computed once for x15 and again for x16, giving x15 = x2 ^ (x9 & ~x4)
            // and x16 = x1 ^ (x9 & ~x4) from separate evaluations.
            this.state.x15 = this.state.x9 & ~this.state.x4;
            this.state.x15 = this.state.x2 ^ this.state.x15;
            this.state.x16 = this.state.x9 & ~this.state.x4;
            this.state.x16 = this.state.x1 ^ this.state.x16;
            // Reads x17's incoming value before overwriting it. x18 also still holds its value
            // from before the call, because x18 is only toggled much later, after x84 is formed,
            // so every read of x18 up to that point sees the old word.
            this.state.x17 = this.state.x17 & ~this.state.x18;
            this.state.x17 = this.state.x19 ^ this.state.x17;
            // Builds x20 = x17 ^ (x22 & ~(x21 ^ (x18 | x20))) and folds it into x23, so x17 must
            // already hold its new value from the two previous steps. Where a bit of x22 is 0, the
            // masked term vanishes and x23 is toggled by x17 alone.
            this.state.x20 = this.state.x18 | this.state.x20;
            this.state.x20 = this.state.x21 ^ this.state.x20;
            this.state.x20 = this.state.x22 & ~this.state.x20;
            this.state.x20 = this.state.x17 ^ this.state.x20;
            this.state.x23 = this.state.x20 ^ this.state.x23;
            // x20 is reused as scratch for x25 ^ (x24 & x18). Each of the next four steps XORs the
            // newly updated field into the next one, so new x29 = old x29 ^ old x28 ^ old x27 ^
            // old x26 ^ x20. Even with x20 all zero, x27, x28 and x29 still absorb the fields
            // before them.
            this.state.x20 = this.state.x24 & this.state.x18;
            this.state.x20 = this.state.x25 ^ this.state.x20;
            this.state.x26 = this.state.x20 ^ this.state.x26;
            this.state.x27 = this.state.x26 ^ this.state.x27;
            this.state.x28 = this.state.x27 ^ this.state.x28;
            this.state.x29 = this.state.x28 ^ this.state.x29;
            // x28, x27 and x26 are overwritten now that their old values live on in x29. x28 = x30
            // & ~x29, x27 = x29 | x30 and the masked x26 stay untouched until after x138 is
            // formed, so these slots must not be reused in between.
            this.state.x28 = this.state.x30 & ~this.state.x29;
            this.state.x27 = this.state.x29 | this.state.x30;
            // (x29 | x30) ^ x30 equals x29 & ~x30: with x29 = 1100 and x30 = 1010, the OR is 1110,
            // and XOR with 1010 gives 0100. The result is then complemented under x31 and cleared
            // wherever x32 is set.
            this.state.x26 = this.state.x29 | this.state.x30;
            this.state.x26 = this.state.x30 ^ this.state.x26;
            this.state.x26 = this.state.x31 & ~this.state.x26;
            this.state.x26 = this.state.x26 & ~this.state.x32;
            this.state.x33 = this.state.x29 | this.state.x33;
            // A second cascade: x34 = x35 ^ (x34 & ~x18) is XORed into x36, and the updated x36
            // into x37, so new x37 = old x37 ^ old x36 ^ new x34.
            this.state.x34 = this.state.x34 & ~this.state.x18;
            this.state.x34 = this.state.x35 ^ this.state.x34;
            this.state.x36 = this.state.x34 ^ this.state.x36;
            this.state.x37 = this.state.x36 ^ this.state.x37;
            // x36 becomes scratch x37 & x38, and x39 = x37 ^ ((x36 ^ x39) | x40), so wherever x40
            // has a 1 bit, x39 ends as the complement of x37 there regardless of its old value.
            this.state.x36 = this.state.x37 & this.state.x38;
            this.state.x39 = this.state.x36 ^ this.state.x39;
            this.state.x39 = this.state.x39 | this.state.x40;
            this.state.x39 = this.state.x37 ^ this.state.x39;
            // x36 ^ (x31 & x36) is x36 & ~x31. It is folded into x41, which is then ORed with x29,
            // so bits set in x29 force x41 to 1.
            this.state.x34 = this.state.x31 & this.state.x36;
            this.state.x34 = this.state.x36 ^ this.state.x34;
            this.state.x41 = this.state.x34 ^ this.state.x41;
            this.state.x41 = this.state.x29 | this.state.x41;
            // x38 & ~x36, with x36 = x37 & x38, reduces to x38 & ~x37, the same word formed again
            // for x21 a few steps on. x35 and x20 both receive x31 & ~x34 and then follow separate
            // paths.
            this.state.x34 = this.state.x38 & ~this.state.x36;
            this.state.x35 = this.state.x31 & ~this.state.x34;
            this.state.x20 = this.state.x31 & ~this.state.x34;
            this.state.x20 = this.state.x40 & ~this.state.x20;
            this.state.x17 = this.state.x34 ^ this.state.x31;
            this.state.x21 = this.state.x38 & ~this.state.x37;
            this.state.x21 = this.state.x31 & this.state.x21;
            this.state.x19 = this.state.x40 & ~this.state.x21;
            // x42 is toggled by x37, and x43 becomes x44 | (x42 ^ (x29 | x42 | x40)), so bits set
            // in x44 force x43 to 1 before x46 is folded in. x42 is reused as x31 & x37 only after
            // this chain has read it.
            this.state.x42 = this.state.x37 ^ this.state.x42;
            this.state.x43 = this.state.x42 | this.state.x40;
            this.state.x43 = this.state.x29 | this.state.x43;
            this.state.x43 = this.state.x42 ^ this.state.x43;
            this.state.x43 = this.state.x44 | this.state.x43;
            this.state.x42 = this.state.x31 & this.state.x37;
            this.state.x45 = this.state.x42 & ~this.state.x40;
            this.state.x46 = this.state.x37 & ~this.state.x38;
            this.state.x47 = this.state.x46 ^ this.state.x47;
            this.state.x46 = this.state.x40 & this.state.x47;
            this.state.x46 = this.state.x29 | this.state.x46;
            // x48 = x37 | x38 toggles x49, and the updated x49 goes into x20 and then x41 before
            // x49 is overwritten with x37 ^ x38; reordering these steps would feed the wrong x49
            // into x41.
            this.state.x48 = this.state.x37 | this.state.x38;
            this.state.x49 = this.state.x48 ^ this.state.x49;
            this.state.x20 = this.state.x49 ^ this.state.x20;
            this.state.x41 = this.state.x20 ^ this.state.x41;
            this.state.x19 = this.state.x48 ^ this.state.x19;
            this.state.x19 = this.state.x19 & ~this.state.x29;
            this.state.x20 = this.state.x40 & ~this.state.x37;
            this.state.x49 = this.state.x37 ^ this.state.x38;
            // Builds x50 by nesting masks: x31 & x49, XOR x34, masked off by x40, XOR x42, cleared
            // where x29 is set, XOR x45, forced to 1 where x44 is set, XOR x41. At a bit where x44
            // is 1, the result is the complement of x41 there, and it is then XORed into x51.
            this.state.x50 = this.state.x31 & this.state.x49;
            this.state.x50 = this.state.x34 ^ this.state.x50;
            this.state.x50 = this.state.x40 & ~this.state.x50;
            this.state.x50 = this.state.x42 ^ this.state.x50;
            this.state.x50 = this.state.x50 & ~this.state.x29;
            this.state.x50 = this.state.x45 ^ this.state.x50;
            this.state.x50 = this.state.x44 | this.state.x50;
            this.state.x50 = this.state.x41 ^ this.state.x50;
            this.state.x51 = this.state.x50 ^ this.state.x51;
            // x52 absorbs x49, now x37 ^ x38, and x40 by plain XORs, so each 1 bit in either one
            // toggles x52.
            this.state.x52 = this.state.x49 ^ this.state.x52;
            this.state.x52 = this.state.x52 ^ this.state.x40;
            // x35 = x17 ^ ((x49 ^ x35) & ~x40), with x35 holding x31 & ~x34 and x17 holding x34 ^
            // x31. The result toggles x33, which already has x29 ORed into it.
            this.state.x35 = this.state.x49 ^ this.state.x35;
            this.state.x35 = this.state.x35 & ~this.state.x40;
            this.state.x35 = this.state.x17 ^ this.state.x35;
            this.state.x33 = this.state.x35 ^ this.state.x33;
            // x35 is rebuilt as x17 ^ (x40 & x49) and folded into x19, whose running value is (x48
            // ^ (x40 & ~x21)) & ~x29.
            this.state.x35 = this.state.x40 & this.state.x49;
            this.state.x35 = this.state.x17 ^ this.state.x35;
            this.state.x19 = this.state.x35 ^ this.state.x19;
            // x35 = x47 ^ ((x36 ^ (x31 & x49)) | x40), then x46 = x33 ^ ((x35 ^ x46) & ~x44) is
            // XORed into x53. Here x44 works the other way round from its OR uses: where x44 is 1,
            // x53 is toggled by x33 alone.
            this.state.x35 = this.state.x31 & this.state.x49;
            this.state.x35 = this.state.x36 ^ this.state.x35;
            this.state.x35 = this.state.x35 | this.state.x40;
            this.state.x35 = this.state.x47 ^ this.state.x35;
            this.state.x46 = this.state.x35 ^ this.state.x46;
            this.state.x46 = this.state.x46 & ~this.state.x44;
            this.state.x46 = this.state.x33 ^ this.state.x46;
            this.state.x53 = this.state.x46 ^ this.state.x53;
            // x46 = x52 ^ ((x21 ^ ((x48 ^ (x31 & ~x49)) | x40)) & ~x29). x43 is toggled by it, and
            // the updated x43 toggles x54, so x54 receives both the x44-forced part of x43 and
            // this term.
            this.state.x46 = this.state.x31 & ~this.state.x49;
            this.state.x46 = this.state.x48 ^ this.state.x46;
            this.state.x46 = this.state.x46 | this.state.x40;
            this.state.x46 = this.state.x21 ^ this.state.x46;
            this.state.x46 = this.state.x46 & ~this.state.x29;
            this.state.x46 = this.state.x52 ^ this.state.x46;
            this.state.x43 = this.state.x46 ^ this.state.x43;
            this.state.x54 = this.state.x43 ^ this.state.x54;
            // x55 absorbs x49. x20, still x40 & ~x37, is combined into x19 ^ (x44 | (x39 ^ (x29 |
            // (x55 ^ x20)))) and XORed into x56, so where x44 is 1, x56 is toggled by the
            // complement of x19.
            this.state.x55 = this.state.x49 ^ this.state.x55;
            this.state.x20 = this.state.x55 ^ this.state.x20;
            this.state.x20 = this.state.x29 | this.state.x20;
            this.state.x20 = this.state.x39 ^ this.state.x20;
            this.state.x20 = this.state.x20 | this.state.x44;
            this.state.x20 = this.state.x19 ^ this.state.x20;
            this.state.x56 = this.state.x20 ^ this.state.x56;
            // x20 = x57 | x56 uses the x56 just updated and is not touched again until it meets
            // x59 after x135 is formed, so x20 must stay free until then.
            this.state.x20 = this.state.x57 | this.state.x56;
            // x59 = x60 ^ (x58 | x59) toggles x61, which then serves as a shared mask: x62 takes
            // x61 & its old value, while x64, x67 and x69 take x61 & ~their old value, each XORed
            // with a partner (x63, x65, x68, x70). Where x61 is 0 the masked part vanishes, so
            // there x62 becomes exactly x63.
            this.state.x59 = this.state.x58 | this.state.x59;
            this.state.x59 = this.state.x60 ^ this.state.x59;
            this.state.x61 = this.state.x59 ^ this.state.x61;
            this.state.x62 = this.state.x62 & this.state.x61;
            this.state.x62 = this.state.x63 ^ this.state.x62;
            this.state.x64 = this.state.x61 & ~this.state.x64;
            this.state.x64 = this.state.x65 ^ this.state.x64;
            // x66 gates in two opposite ways: it clears x64 wherever it is 1, but for x69 it is
            // ORed in, so where x66 is 1, x69 becomes ~x62 at that bit before being XORed into
            // x71.
            this.state.x64 = this.state.x64 & ~this.state.x66;
            this.state.x67 = this.state.x61 & ~this.state.x67;
            this.state.x67 = this.state.x68 ^ this.state.x67;
            this.state.x69 = this.state.x61 & ~this.state.x69;
            this.state.x69 = this.state.x70 ^ this.state.x69;
            this.state.x69 = this.state.x66 | this.state.x69;
            this.state.x69 = this.state.x62 ^ this.state.x69;
            this.state.x71 = this.state.x69 ^ this.state.x71;
            // x69 is reused as x23 & ~(x72 ^ (x71 | x5)). This reads x5 and x72 before either is
            // overwritten below, and x71 is the value just updated, which from here on masks many
            // of the earlier fields.
            this.state.x69 = this.state.x71 | this.state.x5;
            this.state.x69 = this.state.x72 ^ this.state.x69;
            this.state.x69 = this.state.x23 & ~this.state.x69;
            this.state.x7 = this.state.x7 ^ this.state.x71;
            // x62 = x74 & ~(x72 ^ (x72 & x23)); since a ^ (a & b) = a & ~b, this is x74 & ~(x72 &
            // ~x23). With x72 = 1100 and x23 = 1010, x72 & x23 = 1000, and the XOR gives 0100,
            // which is 1100 & 0101.
            this.state.x72 = this.state.x71 & ~this.state.x73;
            this.state.x72 = this.state.x10 ^ this.state.x72;
            this.state.x62 = this.state.x72 & this.state.x23;
            this.state.x62 = this.state.x72 ^ this.state.x62;
            this.state.x62 = this.state.x74 & ~this.state.x62;
            // x12 still holds x4 | x9, x11 holds x5 ^ (x4 | x9) and x0 holds x5 ^ (x4 | x2). Each
            // is now masked by x71 and mixed with x8, x75 or x73, with x23 gating x12 and x11
            // before x0 is folded into x11.
            this.state.x12 = this.state.x71 | this.state.x12;
            this.state.x12 = this.state.x8 ^ this.state.x12;
            this.state.x12 = this.state.x23 & this.state.x12;
            this.state.x11 = this.state.x11 & ~this.state.x71;
            this.state.x11 = this.state.x75 ^ this.state.x11;
            this.state.x11 = this.state.x23 & ~this.state.x11;
            this.state.x0 = this.state.x71 & ~this.state.x0;
            this.state.x0 = this.state.x73 ^ this.state.x0;
            this.state.x11 = this.state.x0 ^ this.state.x11;
            // x76 = x4 ^ (old x76 & ~x71) joins x69, and the sum is kept only where x74 is 1.
            this.state.x76 = this.state.x76 & ~this.state.x71;
            this.state.x76 = this.state.x4 ^ this.state.x76;
            this.state.x69 = this.state.x76 ^ this.state.x69;
            this.state.x69 = this.state.x74 & this.state.x69;
            // x10 still holds x9 & x4, so x10 & ~x71 XOR x9 leaves x9 & ~(x4 & ~x71). After the
            // x23 gate and an XOR with x7, which carries x71, x10 joins x69, and the sum toggles
            // x25.
            this.state.x10 = this.state.x10 & ~this.state.x71;
            this.state.x10 = this.state.x9 ^ this.state.x10;
            this.state.x10 = this.state.x23 & ~this.state.x10;
            this.state.x10 = this.state.x7 ^ this.state.x10;
            this.state.x69 = this.state.x10 ^ this.state.x69;
            this.state.x25 = this.state.x69 ^ this.state.x25;
            // With x25 updated, x69, x10 and x76 all receive x77 | x25, x7 gets x77 & ~x25, and x0
            // gets (x25 | x77) ^ x77 = x25 & ~x77: with x25 = 1100 and x77 = 1010, 1110 ^ 1010 =
            // 0100. x0 keeps this value until x84, x63 and x129 read it, so x0 is not reused in
            // between.
            this.state.x69 = this.state.x77 | this.state.x25;
            this.state.x10 = this.state.x77 | this.state.x25;
            this.state.x7 = this.state.x77 & ~this.state.x25;
            this.state.x76 = this.state.x77 | this.state.x25;
            this.state.x0 = this.state.x25 | this.state.x77;
            this.state.x0 = this.state.x77 ^ this.state.x0;
            // x5 = x3 ^ (x71 | x5) uses x3 from the first steps, the old x3 toggled by x1 & ~x2.
            // x3 is then free and is rebuilt from x78, x71 and x79.
            this.state.x5 = this.state.x71 | this.state.x5;
            this.state.x5 = this.state.x3 ^ this.state.x5;
            this.state.x14 = this.state.x71 | this.state.x14;
            this.state.x14 = this.state.x73 ^ this.state.x14;
            this.state.x12 = this.state.x14 ^ this.state.x12;
            // x14 and later x15 both get x78 & ~x71. Before that, x15 holds x71 | x79, which
            // masked by x78 gives x3 and x75, and after clearing the x79 bits it reduces to x71 &
            // ~x79, so x3 = x1 & ~((x71 & ~x79) ^ (x78 & (x71 | x79))).
            this.state.x14 = this.state.x78 & ~this.state.x71;
            this.state.x73 = this.state.x73 & ~this.state.x71;
            this.state.x73 = this.state.x15 ^ this.state.x73;
            this.state.x15 = this.state.x71 | this.state.x79;
            this.state.x3 = this.state.x78 & this.state.x15;
            this.state.x75 = this.state.x78 & this.state.x15;
            this.state.x15 = this.state.x15 & ~this.state.x79;
            this.state.x3 = this.state.x15 ^ this.state.x3;
            this.state.x3 = this.state.x1 & ~this.state.x3;
            this.state.x15 = this.state.x78 & ~this.state.x71;
            // x72 = x78 & x71 and x70 = x79 & ~x71. x75, still x78 & (x71 | x79), is XORed with
            // x70, folded into x80 and masked by x81, so where x81 is 0, x80 is 0.
            this.state.x72 = this.state.x78 & this.state.x71;
            this.state.x70 = this.state.x79 & ~this.state.x71;
            this.state.x75 = this.state.x70 ^ this.state.x75;
            this.state.x80 = this.state.x75 ^ this.state.x80;
            this.state.x80 = this.state.x81 & this.state.x80;
            this.state.x70 = this.state.x78 & this.state.x70;
            this.state.x70 = this.state.x79 ^ this.state.x70;
            // x75 is rebuilt as x71 & x79. x72 becomes x70 ^ (x1 & ~(x75 ^ x72)) with x70 = x79 ^
            // (x78 & x70), and x68 = x82 ^ (x1 & ~(x78 & x75)).
            this.state.x75 = this.state.x71 & this.state.x79;
            this.state.x72 = this.state.x75 ^ this.state.x72;
            this.state.x72 = this.state.x1 & ~this.state.x72;
            this.state.x72 = this.state.x70 ^ this.state.x72;
            this.state.x68 = this.state.x78 & this.state.x75;
            this.state.x68 = this.state.x1 & ~this.state.x68;
            this.state.x68 = this.state.x82 ^ this.state.x68;
            // x80 absorbs x68, and the result is split by x83: x68 takes x80 | x83 and x80 takes
            // x80 & x83. Both later receive the same x65, so x85 is toggled by x65 ^ (x80 & x83)
            // and x86 by x65 ^ (x80 | x83); where x83 is 0, x85 gets x65 alone and x86 gets x65 ^
            // x80.
            this.state.x80 = this.state.x68 ^ this.state.x80;
            this.state.x68 = this.state.x80 | this.state.x83;
            this.state.x80 = this.state.x83 & this.state.x80;
            this.state.x82 = this.state.x78 & ~this.state.x75;
            this.state.x82 = this.state.x1 & ~this.state.x82;
            this.state.x65 = this.state.x78 & ~this.state.x75;
            this.state.x65 = this.state.x71 ^ this.state.x65;
            this.state.x84 = this.state.x65 ^ this.state.x84;
            this.state.x84 = this.state.x81 & ~this.state.x84;
            this.state.x15 = this.state.x75 ^ this.state.x15;
            this.state.x65 = this.state.x1 & this.state.x15;
            this.state.x65 = this.state.x70 ^ this.state.x65;
            this.state.x65 = this.state.x81 & ~this.state.x65;
            this.state.x15 = this.state.x1 & this.state.x15;
            this.state.x75 = this.state.x79 & ~this.state.x75;
            this.state.x14 = this.state.x75 ^ this.state.x14;
            this.state.x15 = this.state.x14 ^ this.state.x15;
            this.state.x15 = this.state.x81 & ~this.state.x15;
            this.state.x15 = this.state.x72 ^ this.state.x15;
            this.state.x75 = this.state.x78 & ~this.state.x75;
            this.state.x75 = this.state.x71 ^ this.state.x75;
            this.state.x3 = this.state.x75 ^ this.state.x3;
            // x84 absorbs x3 and is split by x83 the same way: x3 takes x15 ^ (x84 | x83) and is
            // also toggled by x61, while x84 takes x15 ^ (x83 & x84) and is XORed into x18. Only
            // from here on does x18 carry its new value, which the next use of x84 already reads.
            this.state.x84 = this.state.x3 ^ this.state.x84;
            this.state.x3 = this.state.x84 | this.state.x83;
            this.state.x3 = this.state.x15 ^ this.state.x3;
            this.state.x3 = this.state.x3 ^ this.state.x61;
            // x76, which holds x77 | x25, is complemented and masked by x3, giving x3 & ~(x77 |
            // x25).
            this.state.x76 = this.state.x3 & ~this.state.x76;
            this.state.x84 = this.state.x83 & this.state.x84;
            this.state.x84 = this.state.x15 ^ this.state.x84;
            this.state.x18 = this.state.x84 ^ this.state.x18;
            this.state.x84 = this.state.x0 & ~this.state.x18;
            this.state.x82 = this.state.x75 ^ this.state.x82;
            this.state.x65 = this.state.x82 ^ this.state.x65;
            this.state.x80 = this.state.x65 ^ this.state.x80;
            this.state.x85 = this.state.x80 ^ this.state.x85;
            this.state.x68 = this.state.x65 ^ this.state.x68;
            this.state.x86 = this.state.x68 ^ this.state.x86;
            // (x86 & ~x53) ^ x53 equals x86 | x53: with x86 = 1100 and x53 = 1010, x86 & ~x53 =
            // 0100, and 0100 ^ 1010 = 1110. x65 takes the matching AND.
            this.state.x68 = this.state.x86 & ~this.state.x53;
            this.state.x68 = this.state.x53 ^ this.state.x68;
            this.state.x65 = this.state.x86 & this.state.x53;
            // x6 = x73 ^ (x23 & ~(x16 ^ (x71 | x6))) is combined with x62 and toggles x87. x8, x13
            // and x12 feed x88 the same way before x88 toggles x89.
            this.state.x6 = this.state.x71 | this.state.x6;
            this.state.x6 = this.state.x16 ^ this.state.x6;
            this.state.x6 = this.state.x23 & ~this.state.x6;
            this.state.x6 = this.state.x73 ^ this.state.x6;
            this.state.x62 = this.state.x6 ^ this.state.x62;
            this.state.x87 = this.state.x62 ^ this.state.x87;
            this.state.x88 = this.state.x71 | this.state.x88;
            this.state.x88 = this.state.x8 ^ this.state.x88;
            this.state.x88 = this.state.x23 & ~this.state.x88;
            this.state.x88 = this.state.x13 ^ this.state.x88;
            this.state.x88 = this.state.x74 & ~this.state.x88;
            this.state.x88 = this.state.x12 ^ this.state.x88;
            this.state.x89 = this.state.x88 ^ this.state.x89;
            // x89 and x90 give the usual two-input words: x88 is x89 & x90; x12 and x62 are both
            // x90 & ~x89, since x90 & ~(x89 & x90) reduces to that; x13 and x80 are both x89 &
            // ~x90; x73 is x89 ^ x90; and x16 is x89 | x90. x8 and x6 mask two of these with x56.
            this.state.x88 = this.state.x89 & this.state.x90;
            this.state.x12 = this.state.x90 & ~this.state.x88;
            this.state.x13 = this.state.x89 & ~this.state.x90;
            this.state.x8 = this.state.x13 & ~this.state.x56;
            this.state.x62 = this.state.x90 & ~this.state.x89;
            this.state.x6 = this.state.x56 & this.state.x62;
            this.state.x73 = this.state.x89 ^ this.state.x90;
            this.state.x16 = this.state.x90 | this.state.x89;
            this.state.x80 = this.state.x16 & ~this.state.x90;
            // x9 builds x11 ^ (x74 & (x5 ^ (x23 & (x91 ^ (x71 | x9))))) and toggles x92. x11 and
            // x5 carry their values from the x71-masked steps above.
            this.state.x9 = this.state.x71 | this.state.x9;
            this.state.x9 = this.state.x91 ^ this.state.x9;
            this.state.x9 = this.state.x9 & this.state.x23;
            this.state.x9 = this.state.x5 ^ this.state.x9;
            this.state.x9 = this.state.x9 & this.state.x74;
            this.state.x9 = this.state.x11 ^ this.state.x9;
            this.state.x92 = this.state.x9 ^ this.state.x92;
            // x61 still holds its mask: x93 = x66 | (x94 ^ (x61 & ~x93)) and x95 = x96 ^ (x61 &
            // x95). x95 joins x64 and toggles x97. x61 must keep this value through the x114 step
            // below and is replaced only once x136 and x137 are combined with it.
            this.state.x93 = this.state.x61 & ~this.state.x93;
            this.state.x93 = this.state.x94 ^ this.state.x93;
            this.state.x93 = this.state.x66 | this.state.x93;
            this.state.x95 = this.state.x61 & this.state.x95;
            this.state.x95 = this.state.x96 ^ this.state.x95;
            this.state.x64 = this.state.x95 ^ this.state.x64;
            this.state.x97 = this.state.x64 ^ this.state.x97;
            // x64 = x97 ^ x98, and x64 & x99 together with x100 toggles x101. Next, x95 = x97 &
            // ~x74, so x74 | x95 is just x74 | x97, and x96 = (x95 ^ (x95 & ~x98)) & x99 equals
            // x97 & ~x74 & x98 & x99.
            this.state.x64 = this.state.x97 ^ this.state.x98;
            this.state.x95 = this.state.x64 & this.state.x99;
            this.state.x95 = this.state.x100 ^ this.state.x95;
            this.state.x101 = this.state.x95 ^ this.state.x101;
            this.state.x95 = this.state.x97 & ~this.state.x74;
            this.state.x100 = this.state.x74 | this.state.x95;
            this.state.x100 = this.state.x100 & ~this.state.x98;
            this.state.x96 = this.state.x95 & ~this.state.x98;
            this.state.x96 = this.state.x95 ^ this.state.x96;
            this.state.x96 = this.state.x96 & this.state.x99;
            // x94 = x99 & (x95 ^ x98), and x95 then widens to x98 | x95. x9 = x97 ^ x74 toggles
            // x102 and stays as an operand for x11 and x64.
            this.state.x94 = this.state.x95 ^ this.state.x98;
            this.state.x94 = this.state.x99 & this.state.x94;
            this.state.x95 = this.state.x98 | this.state.x95;
            this.state.x9 = this.state.x97 ^ this.state.x74;
            this.state.x102 = this.state.x9 ^ this.state.x102;
            // x97 & ~x98 is formed twice: once into x103, cleared where x104 is 1, and once into
            // x11, which is forced to 1 where x104 is 1. x104 is read here and in the x107 step
            // long before it is itself toggled, so those reads see its incoming value.
            this.state.x11 = this.state.x97 & ~this.state.x98;
            this.state.x103 = this.state.x11 ^ this.state.x103;
            this.state.x103 = this.state.x103 & ~this.state.x104;
            this.state.x11 = this.state.x97 & ~this.state.x98;
            this.state.x11 = this.state.x9 ^ this.state.x11;
            this.state.x11 = this.state.x11 & this.state.x99;
            this.state.x11 = this.state.x100 ^ this.state.x11;
            this.state.x11 = this.state.x104 | this.state.x11;
            // x100 = x97 | x74, and x5 = x64 ^ (x99 & ~x100) toggles x105. x100 then becomes x97 ^
            // (x98 | x97 | x74), which equals (x98 | x74) & ~x97.
            this.state.x100 = this.state.x97 | this.state.x74;
            this.state.x5 = this.state.x99 & ~this.state.x100;
            this.state.x5 = this.state.x64 ^ this.state.x5;
            this.state.x105 = this.state.x5 ^ this.state.x105;
            this.state.x100 = this.state.x98 | this.state.x100;
            this.state.x100 = this.state.x97 ^ this.state.x100;
            // x5 = x74 & ~x97, and x74 & ~x5 reduces to x74 & x97. x64 = x9 ^ (x99 & (x5 ^ (x98 |
            // (x74 & x97)))) toggles x106.
            this.state.x5 = this.state.x74 & ~this.state.x97;
            this.state.x64 = this.state.x74 & ~this.state.x5;
            this.state.x64 = this.state.x98 | this.state.x64;
            this.state.x64 = this.state.x5 ^ this.state.x64;
            this.state.x64 = this.state.x99 & this.state.x64;
            this.state.x64 = this.state.x9 ^ this.state.x64;
            this.state.x106 = this.state.x64 ^ this.state.x106;
            // x107 = x105 ^ (x23 & ~(x96 ^ ((x5 ^ x107) & ~x104))) toggles x108, which the next
            // steps split against x92 and x53.
            this.state.x107 = this.state.x5 ^ this.state.x107;
            this.state.x107 = this.state.x107 & ~this.state.x104;
            this.state.x107 = this.state.x96 ^ this.state.x107;
            this.state.x107 = this.state.x23 & ~this.state.x107;
            this.state.x107 = this.state.x105 ^ this.state.x107;
            this.state.x108 = this.state.x107 ^ this.state.x108;
            // x107 = x108 & ~x92; x105 and x64 are both x108 & x92, since x108 & ~(x108 & ~x92)
            // reduces to that; x91 and x75 are both x92 | x108, the latter as x82 | x108 with x82
            // = x92 & ~x108; x15 = x92 ^ x108; x96 = x53 | x108; x9 = x108 & x92 & x53.
            this.state.x107 = this.state.x108 & ~this.state.x92;
            this.state.x105 = this.state.x108 & ~this.state.x107;
            this.state.x96 = this.state.x53 | this.state.x108;
            this.state.x64 = this.state.x108 & this.state.x92;
            this.state.x9 = this.state.x64 & this.state.x53;
            this.state.x91 = this.state.x92 | this.state.x108;
            this.state.x82 = this.state.x92 & ~this.state.x108;
            this.state.x75 = this.state.x82 | this.state.x108;
            this.state.x15 = this.state.x92 ^ this.state.x108;
            this.state.x72 = this.state.x53 | this.state.x15;
            // x5 = x98 | (x74 & ~x97), together with x94, is XORed into x109, which is gated by
            // x23, mixed with x106 and XORed into x22. x106 must still hold its toggled value
            // here, because it is turned into an x57/x112/x56 mask right after.
            this.state.x5 = this.state.x98 | this.state.x5;
            this.state.x94 = this.state.x5 ^ this.state.x94;
            this.state.x109 = this.state.x94 ^ this.state.x109;
            this.state.x109 = this.state.x23 & this.state.x109;
            this.state.x109 = this.state.x106 ^ this.state.x109;
            this.state.x22 = this.state.x109 ^ this.state.x22;
            // x109 = x97 & x74. x95 = x110 ^ (x99 | (x109 ^ x95)), where x95 is x98 | (x97 &
            // ~x74). x111 = x101 ^ (x23 & (x95 ^ x111)) toggles x112.
            this.state.x109 = this.state.x97 & this.state.x74;
            this.state.x95 = this.state.x109 ^ this.state.x95;
            this.state.x95 = this.state.x99 | this.state.x95;
            this.state.x95 = this.state.x110 ^ this.state.x95;
            this.state.x111 = this.state.x95 ^ this.state.x111;
            this.state.x111 = this.state.x111 & this.state.x23;
            this.state.x111 = this.state.x101 ^ this.state.x111;
            this.state.x112 = this.state.x111 ^ this.state.x112;
            // x112 is combined with x57 and x56: x111 = x56 & ~(x112 | x57), x101 = x112 | x56,
            // x95 = x112 | x57, x94 = x57 & ~x112, and x106 and x110 both get x57 & ~x112 & ~x56.
            this.state.x111 = this.state.x112 | this.state.x57;
            this.state.x111 = this.state.x56 & ~this.state.x111;
            this.state.x101 = this.state.x112 | this.state.x56;
            this.state.x95 = this.state.x112 | this.state.x57;
            this.state.x110 = this.state.x57 & ~this.state.x112;
            this.state.x106 = this.state.x110 & ~this.state.x56;
            this.state.x110 = this.state.x110 & ~this.state.x56;
            this.state.x94 = this.state.x57 & ~this.state.x112;
            // x109 becomes x97 & x74 & ~x98. x5 = x102 ^ (x109 & x99) toggles x103, which is then
            // gated by x23, and x109 = x100 ^ (x99 & ~x109) joins x11. Both end up in x113, and
            // x103 becomes x113 & ~x53.
            this.state.x109 = this.state.x109 & ~this.state.x98;
            this.state.x5 = this.state.x109 & this.state.x99;
            this.state.x5 = this.state.x102 ^ this.state.x5;
            this.state.x103 = this.state.x5 ^ this.state.x103;
            this.state.x103 = this.state.x23 & ~this.state.x103;
            this.state.x109 = this.state.x99 & ~this.state.x109;
            this.state.x109 = this.state.x100 ^ this.state.x109;
            this.state.x11 = this.state.x109 ^ this.state.x11;
            this.state.x103 = this.state.x11 ^ this.state.x103;
            this.state.x113 = this.state.x103 ^ this.state.x113;
            this.state.x103 = this.state.x113 & ~this.state.x53;
            // x114 = x115 ^ (x61 & ~x114) and x93 together toggle x116. x116 then selects
            // throughout the next block, where x118 acts as an AND, OR or XOR gate, and x37 and
            // x126 gate the results before they reach x123, x130, x131 and x133.
            this.state.x114 = this.state.x61 & ~this.state.x114;
            this.state.x114 = this.state.x115 ^ this.state.x114;
            this.state.x93 = this.state.x114 ^ this.state.x93;
            this.state.x116 = this.state.x93 ^ this.state.x116;
            // x93 = (x117 ^ (x40 & ~x116)) & ~x118, so x118 clears these bits, while x119 = x120 ^
            // (x116 | x119) has x118 XORed in, which toggles every bit where x118 is 1.
            this.state.x93 = this.state.x40 & ~this.state.x116;
            this.state.x93 = this.state.x117 ^ this.state.x93;
            this.state.x93 = this.state.x93 & ~this.state.x118;
            this.state.x119 = this.state.x116 | this.state.x119;
            this.state.x119 = this.state.x120 ^ this.state.x119;
            this.state.x119 = this.state.x119 ^ this.state.x118;
            // x114 = x122 ^ (x121 & ~x116). x115 = x40 ^ (x116 | x120) toggles x123 before x115 is
            // rebuilt as x118 & (x121 ^ (x124 & ~x116)).
            this.state.x114 = this.state.x121 & ~this.state.x116;
            this.state.x114 = this.state.x122 ^ this.state.x114;
            this.state.x115 = this.state.x116 | this.state.x120;
            this.state.x115 = this.state.x40 ^ this.state.x115;
            this.state.x123 = this.state.x115 ^ this.state.x123;
            this.state.x115 = this.state.x124 & ~this.state.x116;
            this.state.x115 = this.state.x121 ^ this.state.x115;
            this.state.x115 = this.state.x115 & this.state.x118;
            // x116 | x124 is formed for x11, mixed with x120 and forced to 1 where x118 is 1, and
            // again for x109. x100 = x37 | (x109 ^ (x118 & ~(x122 ^ x116))), so x37 bits force
            // x100 to 1.
            this.state.x11 = this.state.x116 | this.state.x124;
            this.state.x11 = this.state.x120 ^ this.state.x11;
            this.state.x11 = this.state.x118 | this.state.x11;
            this.state.x109 = this.state.x116 | this.state.x124;
            this.state.x100 = this.state.x122 ^ this.state.x116;
            this.state.x100 = this.state.x118 & ~this.state.x100;
            this.state.x100 = this.state.x109 ^ this.state.x100;
            this.state.x100 = this.state.x37 | this.state.x100;
            this.state.x109 = this.state.x40 & ~this.state.x116;
            this.state.x109 = this.state.x118 | this.state.x109;
            // x117 ^ (x117 & ~x116) equals x117 & x116: with x117 = 1100 and x116 = 1010, the
            // AND-NOT is 0100, and the XOR gives 1000. This x5 is folded into x125, x93, x115 and
            // x127, the first three under x37, and x115 also under x126.
            this.state.x5 = this.state.x117 & ~this.state.x116;
            this.state.x5 = this.state.x117 ^ this.state.x5;
            this.state.x125 = this.state.x5 ^ this.state.x125;
            this.state.x125 = this.state.x37 | this.state.x125;
            this.state.x93 = this.state.x5 ^ this.state.x93;
            this.state.x93 = this.state.x37 | this.state.x93;
            this.state.x115 = this.state.x5 ^ this.state.x115;
            this.state.x115 = this.state.x115 & ~this.state.x37;
            this.state.x115 = this.state.x116 ^ this.state.x115;
            this.state.x115 = this.state.x126 & ~this.state.x115;
            this.state.x127 = this.state.x5 ^ this.state.x127;
            // x100 = x126 & ~((x118 | x116) ^ x100). x5 is rebuilt as x37 | (x124 ^ (x118 & (x124
            // ^ (x122 & ~x116)))).
            this.state.x5 = this.state.x118 | this.state.x116;
            this.state.x100 = this.state.x5 ^ this.state.x100;
            this.state.x100 = this.state.x126 & ~this.state.x100;
            this.state.x5 = this.state.x122 & ~this.state.x116;
            this.state.x5 = this.state.x124 ^ this.state.x5;
            this.state.x5 = this.state.x5 & this.state.x118;
            this.state.x5 = this.state.x124 ^ this.state.x5;
            this.state.x5 = this.state.x37 | this.state.x5;
            // x102 = x116 | x120 once more. x117 = x121 ^ (x117 & ~x116), and x128 = x119 ^ ((x117
            // ^ x128) & ~x37).
            this.state.x102 = this.state.x116 | this.state.x120;
            this.state.x117 = this.state.x117 & ~this.state.x116;
            this.state.x117 = this.state.x121 ^ this.state.x117;
            this.state.x128 = this.state.x117 ^ this.state.x128;
            this.state.x128 = this.state.x128 & ~this.state.x37;
            this.state.x128 = this.state.x119 ^ this.state.x128;
            // x119 = x102 ^ (x118 & (x40 ^ (x129 & ~x116))) toggles x125. Then x122 = x120 ^ (x122
            // & ~x116) and x120 = x114 ^ (x118 & ~x122).
            this.state.x119 = this.state.x129 & ~this.state.x116;
            this.state.x119 = this.state.x40 ^ this.state.x119;
            this.state.x119 = this.state.x119 & this.state.x118;
            this.state.x119 = this.state.x102 ^ this.state.x119;
            this.state.x125 = this.state.x119 ^ this.state.x125;
            this.state.x122 = this.state.x122 & ~this.state.x116;
            this.state.x122 = this.state.x120 ^ this.state.x122;
            this.state.x120 = this.state.x118 & ~this.state.x122;
            this.state.x120 = this.state.x114 ^ this.state.x120;
            // Two chains are summed: x5 ^ x120 goes into x100 and then x130, and x122 ^ x109 goes
            // into x93, then x115, then x131. Each XOR depends on its partner holding the value it
            // received just before.
            this.state.x5 = this.state.x120 ^ this.state.x5;
            this.state.x100 = this.state.x5 ^ this.state.x100;
            this.state.x130 = this.state.x100 ^ this.state.x130;
            this.state.x109 = this.state.x122 ^ this.state.x109;
            this.state.x93 = this.state.x109 ^ this.state.x93;
            this.state.x115 = this.state.x93 ^ this.state.x115;
            this.state.x131 = this.state.x115 ^ this.state.x131;
            // x132 = x129 ^ (x116 | x132), and x11 = x125 ^ (x126 & ~(x127 ^ ((x132 ^ x11) &
            // ~x37))) toggles x133; where x126 is 0, x133 is toggled by x125 alone.
            this.state.x132 = this.state.x116 | this.state.x132;
            this.state.x132 = this.state.x129 ^ this.state.x132;
            this.state.x11 = this.state.x132 ^ this.state.x11;
            this.state.x11 = this.state.x11 & ~this.state.x37;
            this.state.x11 = this.state.x127 ^ this.state.x11;
            this.state.x11 = this.state.x126 & ~this.state.x11;
            this.state.x11 = this.state.x125 ^ this.state.x11;
            this.state.x133 = this.state.x11 ^ this.state.x133;
            // x133 and x25, together with x77, x3 and x108, now produce x76, x75, x69, x115, x11,
            // x102, x10 and x93. Once finished, these stay in the state untouched until x152 is
            // formed and combines them in pairs.
            this.state.x11 = this.state.x25 | this.state.x133;
            this.state.x69 = this.state.x11 ^ this.state.x69;
            // x69 = (x25 | x133) ^ (x77 | x25) goes into x76, which still holds x3 & ~(x77 | x25),
            // and the sum is complemented under x108; x102 is XORed in later.
            this.state.x76 = this.state.x69 ^ this.state.x76;
            this.state.x76 = this.state.x108 & ~this.state.x76;
            this.state.x11 = this.state.x77 | this.state.x11;
            this.state.x11 = this.state.x3 | this.state.x11;
            this.state.x75 = this.state.x133 & this.state.x75;
            this.state.x75 = this.state.x108 ^ this.state.x75;
            this.state.x125 = this.state.x77 | this.state.x133;
            this.state.x127 = this.state.x133 & this.state.x82;
            // x129 = x25 ^ x133. x93 = x25 ^ (x129 & ~x77) and x122 = x129 & ~x77 share that
            // AND-NOT, x109 = x129 ^ x77, and x115 = x3 | x129.
            this.state.x129 = this.state.x25 ^ this.state.x133;
            this.state.x115 = this.state.x3 | this.state.x129;
            this.state.x93 = this.state.x129 & ~this.state.x77;
            this.state.x93 = this.state.x25 ^ this.state.x93;
            this.state.x109 = this.state.x129 ^ this.state.x77;
            this.state.x122 = this.state.x129 & ~this.state.x77;
            // x100 = x75 ^ (x53 | (x133 & x108)), where x75 has just become x108 ^ (x133 & (x92 |
            // x108)). x75 then becomes x25 & ~x133.
            this.state.x100 = this.state.x133 & this.state.x108;
            this.state.x100 = this.state.x53 | this.state.x100;
            this.state.x100 = this.state.x75 ^ this.state.x100;
            // With x75 = x25 & ~x133, x120 = x75 | x133 equals x25 | x133, and x114 = x120 ^ x77.
            this.state.x75 = this.state.x25 & ~this.state.x133;
            this.state.x5 = this.state.x75 & ~this.state.x77;
            this.state.x5 = this.state.x5 & ~this.state.x3;
            this.state.x11 = this.state.x75 ^ this.state.x11;
            this.state.x11 = this.state.x108 & ~this.state.x11;
            this.state.x120 = this.state.x75 | this.state.x133;
            this.state.x114 = this.state.x120 ^ this.state.x77;
            this.state.x5 = this.state.x114 ^ this.state.x5;
            this.state.x75 = this.state.x75 & ~this.state.x3;
            this.state.x75 = this.state.x69 ^ this.state.x75;
            this.state.x75 = this.state.x108 & this.state.x75;
            this.state.x75 = this.state.x5 ^ this.state.x75;
            // x5 = x133 & x25, and x114 = x5 ^ (x5 & ~x77) equals x5 & x77. It joins x115, still
            // x3 | x129, before the x108 gate.
            this.state.x5 = this.state.x133 & this.state.x25;
            this.state.x69 = this.state.x5 & ~this.state.x3;
            this.state.x69 = this.state.x93 ^ this.state.x69;
            this.state.x69 = this.state.x108 & ~this.state.x69;
            this.state.x114 = this.state.x5 & ~this.state.x77;
            this.state.x114 = this.state.x5 ^ this.state.x114;
            this.state.x115 = this.state.x114 ^ this.state.x115;
            this.state.x115 = this.state.x108 & ~this.state.x115;
            this.state.x114 = this.state.x114 & ~this.state.x3;
            this.state.x114 = this.state.x125 ^ this.state.x114;
            this.state.x69 = this.state.x114 ^ this.state.x69;
            this.state.x5 = this.state.x3 | this.state.x5;
            this.state.x5 = this.state.x109 ^ this.state.x5;
            this.state.x11 = this.state.x5 ^ this.state.x11;
            // x5 = x15 ^ x133, x109 = x64 ^ (x133 & ~x82) and x72 = (x133 & x64) ^ (x53 | x15),
            // with x64, x82 and x15 still holding the x108/x92 masks.
            this.state.x5 = this.state.x15 ^ this.state.x133;
            this.state.x109 = this.state.x133 & ~this.state.x82;
            this.state.x109 = this.state.x64 ^ this.state.x109;
            this.state.x114 = this.state.x133 & this.state.x64;
            this.state.x72 = this.state.x114 ^ this.state.x72;
            this.state.x114 = this.state.x133 & ~this.state.x77;
            // x10 = x133 ^ (x77 | x25), used in x125 = x93 ^ (x3 & ~x10), which joins x115, and
            // again in x102.
            this.state.x10 = this.state.x133 ^ this.state.x10;
            this.state.x125 = this.state.x3 & ~this.state.x10;
            this.state.x125 = this.state.x93 ^ this.state.x125;
            this.state.x115 = this.state.x125 ^ this.state.x115;
            this.state.x125 = this.state.x133 & ~this.state.x15;
            this.state.x125 = this.state.x15 ^ this.state.x125;
            this.state.x91 = this.state.x133 & ~this.state.x91;
            this.state.x91 = this.state.x82 ^ this.state.x91;
            // x93 = x133 & ~x25, and x133 & ~x93 reduces to x133 & x25 (x119). x102 = x10 ^ ((x129
            // ^ (x77 | x119)) & ~x3) is XORed into x76.
            this.state.x93 = this.state.x133 & ~this.state.x25;
            this.state.x119 = this.state.x133 & ~this.state.x93;
            this.state.x102 = this.state.x77 | this.state.x119;
            this.state.x102 = this.state.x129 ^ this.state.x102;
            this.state.x102 = this.state.x102 & ~this.state.x3;
            this.state.x102 = this.state.x10 ^ this.state.x102;
            this.state.x76 = this.state.x102 ^ this.state.x76;
            this.state.x122 = this.state.x119 ^ this.state.x122;
            // x119 becomes x93 ^ (x93 & ~x77), which is x93 & x77, and x10 becomes (x77 | x93) ^
            // x93, which is x77 & ~x93.
            this.state.x114 = this.state.x119 ^ this.state.x114;
            this.state.x119 = this.state.x93 & ~this.state.x77;
            this.state.x119 = this.state.x93 ^ this.state.x119;
            this.state.x102 = this.state.x108 & ~this.state.x119;
            this.state.x10 = this.state.x77 | this.state.x93;
            this.state.x10 = this.state.x93 ^ this.state.x10;
            this.state.x10 = this.state.x3 & ~this.state.x10;
            this.state.x10 = this.state.x129 ^ this.state.x10;
            this.state.x102 = this.state.x10 ^ this.state.x102;
            this.state.x10 = this.state.x3 | this.state.x93;
            this.state.x10 = this.state.x114 ^ this.state.x10;
            this.state.x10 = this.state.x108 & this.state.x10;
            this.state.x10 = this.state.x119 ^ this.state.x10;
            // x93 = x108 ^ x122 ^ (x3 | (x120 ^ (x77 | x93))). The last step is a plain XOR with
            // x108, not a mask, so every set bit of x108 flips it.
            this.state.x93 = this.state.x77 | this.state.x93;
            this.state.x93 = this.state.x120 ^ this.state.x93;
            this.state.x93 = this.state.x3 | this.state.x93;
            this.state.x93 = this.state.x122 ^ this.state.x93;
            this.state.x93 = this.state.x93 ^ this.state.x108;
            // x122 = x105 ^ (x133 & ~x107), with x107 = x108 & ~x92. x53 | x122 feeds both x120,
            // mixed with x91, and x122, mixed with x107.
            this.state.x122 = this.state.x133 & ~this.state.x107;
            this.state.x122 = this.state.x105 ^ this.state.x122;
            this.state.x120 = this.state.x53 | this.state.x122;
            this.state.x120 = this.state.x91 ^ this.state.x120;
            this.state.x122 = this.state.x53 | this.state.x122;
            this.state.x122 = this.state.x107 ^ this.state.x122;
            // x133 & ~x108 is formed three times: for x91, with x82 and x109 under the x53 OR; for
            // x127, where XOR with x108 gives x133 | x108; and for x82, with x125.
            this.state.x91 = this.state.x133 & ~this.state.x108;
            this.state.x91 = this.state.x82 ^ this.state.x91;
            this.state.x91 = this.state.x53 | this.state.x91;
            this.state.x91 = this.state.x109 ^ this.state.x91;
            this.state.x105 = this.state.x133 & ~this.state.x105;
            this.state.x105 = this.state.x15 ^ this.state.x105;
            this.state.x105 = this.state.x53 | this.state.x105;
            this.state.x105 = this.state.x127 ^ this.state.x105;
            this.state.x127 = this.state.x133 & ~this.state.x108;
            this.state.x127 = this.state.x108 ^ this.state.x127;
            this.state.x15 = this.state.x127 & ~this.state.x53;
            this.state.x15 = this.state.x133 ^ this.state.x15;
            this.state.x127 = this.state.x53 | this.state.x127;
            this.state.x107 = this.state.x133 & this.state.x107;
            this.state.x107 = this.state.x108 ^ this.state.x107;
            this.state.x127 = this.state.x107 ^ this.state.x127;
            this.state.x109 = this.state.x53 | this.state.x107;
            this.state.x109 = this.state.x5 ^ this.state.x109;
            this.state.x82 = this.state.x133 & ~this.state.x108;
            this.state.x82 = this.state.x53 | this.state.x82;
            this.state.x82 = this.state.x125 ^ this.state.x82;
            // x64 = x5 ^ (x53 & (x92 ^ (x133 & x64))), where x64 is x108 & x92 and x5 is x15 ^
            // x133.
            this.state.x64 = this.state.x133 & this.state.x64;
            this.state.x64 = this.state.x92 ^ this.state.x64;
            this.state.x64 = this.state.x53 & this.state.x64;
            this.state.x64 = this.state.x5 ^ this.state.x64;
            // x134 = x128 ^ (x126 & (x123 ^ (x37 | (x132 ^ x134)))) toggles x135. x135 and x57
            // then yield x134 = x135 & ~x57 and x128 = x57 & ~x135.
            this.state.x134 = this.state.x132 ^ this.state.x134;
            this.state.x134 = this.state.x37 | this.state.x134;
            this.state.x134 = this.state.x123 ^ this.state.x134;
            this.state.x134 = this.state.x134 & this.state.x126;
            this.state.x134 = this.state.x128 ^ this.state.x134;
            this.state.x135 = this.state.x134 ^ this.state.x135;
            // x123 = ((x128 & ~x112) ^ x128) & ~x56, which is x128 & x112 & ~x56 by the a ^ (a &
            // ~b) = a & b rule; x132 and x128 both end as (x134 ^ (x128 & ~x112)) & ~x56.
            this.state.x134 = this.state.x135 & ~this.state.x57;
            this.state.x128 = this.state.x57 & ~this.state.x135;
            this.state.x123 = this.state.x128 & ~this.state.x112;
            this.state.x123 = this.state.x128 ^ this.state.x123;
            this.state.x123 = this.state.x123 & ~this.state.x56;
            this.state.x128 = this.state.x128 & ~this.state.x112;
            this.state.x128 = this.state.x134 ^ this.state.x128;
            this.state.x132 = this.state.x128 & ~this.state.x56;
            this.state.x128 = this.state.x128 & ~this.state.x56;
            // x5 = x135 ^ x57 and x119 = x135 & x57, and x57 & ~x119 reduces to x57 & ~x135
            // (x114). That value updates x101 and x95, each still holding an OR from the x112
            // masks.
            this.state.x5 = this.state.x135 ^ this.state.x57;
            this.state.x125 = this.state.x5 & ~this.state.x112;
            this.state.x119 = this.state.x135 & this.state.x57;
            this.state.x114 = this.state.x57 & ~this.state.x119;
            this.state.x101 = this.state.x114 ^ this.state.x101;
            this.state.x129 = this.state.x112 | this.state.x114;
            this.state.x129 = this.state.x134 ^ this.state.x129;
            this.state.x129 = this.state.x129 ^ this.state.x56;
            this.state.x95 = this.state.x114 ^ this.state.x95;
            this.state.x117 = this.state.x95 & ~this.state.x56;
            this.state.x128 = this.state.x95 ^ this.state.x128;
            this.state.x94 = this.state.x119 ^ this.state.x94;
            this.state.x106 = this.state.x94 ^ this.state.x106;
            this.state.x121 = this.state.x119 & ~this.state.x112;
            this.state.x121 = this.state.x121 & ~this.state.x56;
            this.state.x121 = this.state.x114 ^ this.state.x121;
            this.state.x114 = this.state.x112 | this.state.x119;
            // x14 = x57 | x135, and x63 = (x14 ^ (x112 | x14)) ^ x56, which is (x112 & ~x14) ^
            // x56. x59 = x134 ^ (x112 | x14) toggles x20, the x57 | x56 value kept from before.
            this.state.x14 = this.state.x57 | this.state.x135;
            this.state.x70 = this.state.x14 & ~this.state.x112;
            this.state.x63 = this.state.x112 | this.state.x14;
            this.state.x63 = this.state.x14 ^ this.state.x63;
            this.state.x63 = this.state.x63 ^ this.state.x56;
            this.state.x59 = this.state.x112 | this.state.x14;
            this.state.x59 = this.state.x134 ^ this.state.x59;
            this.state.x20 = this.state.x59 ^ this.state.x20;
            this.state.x59 = this.state.x14 & ~this.state.x112;
            this.state.x59 = this.state.x119 ^ this.state.x59;
            this.state.x59 = this.state.x59 & ~this.state.x56;
            this.state.x134 = this.state.x14 & ~this.state.x57;
            this.state.x132 = this.state.x134 ^ this.state.x132;
            this.state.x125 = this.state.x134 ^ this.state.x125;
            this.state.x110 = this.state.x125 ^ this.state.x110;
            this.state.x125 = this.state.x56 & ~this.state.x125;
            this.state.x125 = this.state.x95 ^ this.state.x125;
            this.state.x95 = this.state.x112 | this.state.x134;
            this.state.x95 = this.state.x119 ^ this.state.x95;
            this.state.x117 = this.state.x95 ^ this.state.x117;
            this.state.x70 = this.state.x134 ^ this.state.x70;
            this.state.x70 = this.state.x56 | this.state.x70;
            this.state.x70 = this.state.x94 ^ this.state.x70;
            this.state.x14 = this.state.x112 | this.state.x14;
            this.state.x14 = this.state.x5 ^ this.state.x14;
            this.state.x59 = this.state.x14 ^ this.state.x59;
            // x61 gets a new value, x137 ^ (x136 & x61), and x66 = x67 ^ (x61 | x66) toggles x138.
            // Every earlier gate use of x61 sees the value left by the x59 toggle, and every
            // earlier use of x66 sees its incoming value, so these lines must follow all of them.
            this.state.x61 = this.state.x136 & this.state.x61;
            this.state.x61 = this.state.x137 ^ this.state.x61;
            this.state.x66 = this.state.x61 | this.state.x66;
            this.state.x66 = this.state.x67 ^ this.state.x66;
            this.state.x138 = this.state.x66 ^ this.state.x138;
            // x138 is combined with x30, x29, x31, x32 and x139: x66 = x30 & x138, x67 = x30 &
            // ~x138 and later x61 = x138 ^ x30. The older x27 (x29 | x30) and x26 are used here,
            // and x139 forces x26 and x136 to 1 where set and clears x67 wherever it is 0.
            this.state.x66 = this.state.x30 & this.state.x138;
            this.state.x67 = this.state.x30 & ~this.state.x66;
            this.state.x67 = this.state.x29 | this.state.x67;
            this.state.x67 = this.state.x31 & this.state.x67;
            this.state.x27 = this.state.x66 ^ this.state.x27;
            this.state.x27 = this.state.x31 & ~this.state.x27;
            this.state.x26 = this.state.x27 ^ this.state.x26;
            this.state.x26 = this.state.x139 | this.state.x26;
            this.state.x27 = this.state.x66 & ~this.state.x29;
            this.state.x27 = this.state.x66 ^ this.state.x27;
            this.state.x66 = this.state.x31 & this.state.x27;
            this.state.x27 = this.state.x31 & ~this.state.x27;
            this.state.x61 = this.state.x138 ^ this.state.x30;
            // x137 and x136 both start as x29 | x61. x136 becomes x61 ^ (x29 | x61), which is x29
            // & ~x61, and x14 = x61 ^ (x61 & ~x29), which is x61 & x29.
            this.state.x137 = this.state.x29 | this.state.x61;
            this.state.x136 = this.state.x29 | this.state.x61;
            this.state.x136 = this.state.x61 ^ this.state.x136;
            this.state.x136 = this.state.x31 & ~this.state.x136;
            this.state.x14 = this.state.x61 & ~this.state.x29;
            this.state.x14 = this.state.x61 ^ this.state.x14;
            this.state.x66 = this.state.x14 ^ this.state.x66;
            this.state.x67 = this.state.x14 ^ this.state.x67;
            // x28 still holds x30 & ~x29, with the updated x29 from the start, and now absorbs x61
            // before being split by x31.
            this.state.x28 = this.state.x61 ^ this.state.x28;
            this.state.x136 = this.state.x28 ^ this.state.x136;
            this.state.x136 = this.state.x32 | this.state.x136;
            this.state.x136 = this.state.x67 ^ this.state.x136;
            this.state.x136 = this.state.x139 | this.state.x136;
            this.state.x67 = this.state.x31 & this.state.x28;
            this.state.x28 = this.state.x28 & ~this.state.x31;
            this.state.x61 = this.state.x29 | this.state.x61;
            this.state.x61 = this.state.x138 ^ this.state.x61;
            this.state.x14 = this.state.x138 & ~this.state.x30;
            this.state.x14 = this.state.x14 ^ this.state.x29;
            this.state.x28 = this.state.x14 ^ this.state.x28;
            this.state.x5 = this.state.x29 | this.state.x138;
            this.state.x5 = this.state.x31 & ~this.state.x5;
            this.state.x5 = this.state.x61 ^ this.state.x5;
            this.state.x5 = this.state.x5 & ~this.state.x32;
            this.state.x61 = this.state.x138 | this.state.x30;
            this.state.x94 = this.state.x31 & this.state.x61;
            this.state.x94 = this.state.x14 ^ this.state.x94;
            this.state.x5 = this.state.x94 ^ this.state.x5;
            this.state.x61 = this.state.x61 & ~this.state.x30;
            this.state.x67 = this.state.x61 ^ this.state.x67;
            this.state.x67 = this.state.x32 | this.state.x67;
            this.state.x67 = this.state.x66 ^ this.state.x67;
            this.state.x67 = this.state.x139 & this.state.x67;
            // x138 enters four registers with the same shape: x142 ^= x141 ^ (x138 | x140), x145
            // ^= x144 ^ (x138 | x143), x148 ^= x147 ^ (x138 | x146), and x151 ^= x150 ^ (x149 &
            // ~x138). Where x138 is 1, the first three are toggled by ~x141, ~x144 and ~x147, and
            // the fourth by x150 alone.
            this.state.x140 = this.state.x138 | this.state.x140;
            this.state.x140 = this.state.x141 ^ this.state.x140;
            this.state.x142 = this.state.x140 ^ this.state.x142;
            // x142 then masks the x57/x112/x56 words: x110, x101, x111, x114, x121, x59, x20 and
            // x106 each take x142 AND (or AND-NOT) their value, get a partner XORed in and pass
            // the x85 gate, landing in x40, x114 (which also takes x30), x104 and x79.
            this.state.x140 = this.state.x131 | this.state.x142;
            this.state.x110 = this.state.x142 & ~this.state.x110;
            this.state.x110 = this.state.x128 ^ this.state.x110;
            this.state.x101 = this.state.x142 & this.state.x101;
            this.state.x101 = this.state.x123 ^ this.state.x101;
            this.state.x101 = this.state.x101 | this.state.x85;
            this.state.x123 = this.state.x142 & ~this.state.x87;
            this.state.x128 = this.state.x87 | this.state.x123;
            this.state.x111 = this.state.x142 & ~this.state.x111;
            this.state.x111 = this.state.x117 ^ this.state.x111;
            this.state.x114 = this.state.x142 & ~this.state.x114;
            this.state.x114 = this.state.x132 ^ this.state.x114;
            this.state.x114 = this.state.x85 | this.state.x114;
            this.state.x132 = this.state.x87 | this.state.x142;
            this.state.x121 = this.state.x142 & this.state.x121;
            this.state.x121 = this.state.x129 ^ this.state.x121;
            this.state.x101 = this.state.x121 ^ this.state.x101;
            // This is the only assignment to x40, made after all of its uses as a gate above, so
            // those reads see its incoming value.
            this.state.x40 = this.state.x101 ^ this.state.x40;
            this.state.x59 = this.state.x142 & ~this.state.x59;
            this.state.x59 = this.state.x125 ^ this.state.x59;
            this.state.x114 = this.state.x59 ^ this.state.x114;
            this.state.x114 = this.state.x114 ^ this.state.x30;
            this.state.x59 = this.state.x142 & this.state.x87;
            this.state.x125 = this.state.x87 & ~this.state.x142;
            this.state.x101 = this.state.x131 & ~this.state.x125;
            this.state.x121 = this.state.x87 & ~this.state.x125;
            this.state.x20 = this.state.x142 & this.state.x20;
            this.state.x20 = this.state.x63 ^ this.state.x20;
            this.state.x20 = this.state.x85 | this.state.x20;
            this.state.x20 = this.state.x111 ^ this.state.x20;
            this.state.x104 = this.state.x20 ^ this.state.x104;
            this.state.x106 = this.state.x142 & this.state.x106;
            this.state.x106 = this.state.x70 ^ this.state.x106;
            this.state.x106 = this.state.x106 & ~this.state.x85;
            this.state.x106 = this.state.x110 ^ this.state.x106;
            this.state.x79 = this.state.x106 ^ this.state.x79;
            this.state.x106 = this.state.x142 ^ this.state.x87;
            this.state.x143 = this.state.x138 | this.state.x143;
            this.state.x143 = this.state.x144 ^ this.state.x143;
            this.state.x145 = this.state.x143 ^ this.state.x145;
            // x143 = x30 ^ (x138 & ~x29) is folded into x27. x143 is then rebuilt as x138 ^ (x29 |
            // x138), which is x29 & ~x138, and x144 = x32 | (x137 ^ (x31 & ~x143)).
            this.state.x143 = this.state.x138 & ~this.state.x29;
            this.state.x143 = this.state.x30 ^ this.state.x143;
            this.state.x27 = this.state.x143 ^ this.state.x27;
            this.state.x143 = this.state.x29 | this.state.x138;
            this.state.x143 = this.state.x138 ^ this.state.x143;
            this.state.x144 = this.state.x31 & ~this.state.x143;
            this.state.x144 = this.state.x137 ^ this.state.x144;
            this.state.x144 = this.state.x32 | this.state.x144;
            this.state.x146 = this.state.x138 | this.state.x146;
            this.state.x146 = this.state.x147 ^ this.state.x146;
            this.state.x148 = this.state.x146 ^ this.state.x148;
            // x148 picks between pairs: x100 = x86 & (x122 ^ (x148 & x100)), x72 = (x105 ^ (x148 &
            // x72)) | x86, x107 = x86 | (x9 ^ (x148 & x107)), and likewise x82, x127 and x15.
            // Where x148 is 0, each reduces to its partner (x122, x105, x9, x120, x91, x109)
            // before the x86 gate. The sums toggle x38, x126, x99 and x81.
            this.state.x100 = this.state.x148 & this.state.x100;
            this.state.x100 = this.state.x122 ^ this.state.x100;
            this.state.x100 = this.state.x86 & this.state.x100;
            this.state.x72 = this.state.x148 & this.state.x72;
            this.state.x72 = this.state.x105 ^ this.state.x72;
            this.state.x72 = this.state.x72 | this.state.x86;
            this.state.x107 = this.state.x148 & this.state.x107;
            this.state.x107 = this.state.x9 ^ this.state.x107;
            this.state.x107 = this.state.x86 | this.state.x107;
            this.state.x82 = this.state.x148 & this.state.x82;
            this.state.x82 = this.state.x120 ^ this.state.x82;
            this.state.x82 = this.state.x82 & ~this.state.x86;
            this.state.x127 = this.state.x148 & this.state.x127;
            this.state.x127 = this.state.x91 ^ this.state.x127;
            this.state.x107 = this.state.x127 ^ this.state.x107;
            this.state.x38 = this.state.x107 ^ this.state.x38;
            this.state.x15 = this.state.x148 & ~this.state.x15;
            this.state.x15 = this.state.x109 ^ this.state.x15;
            this.state.x72 = this.state.x15 ^ this.state.x72;
            this.state.x126 = this.state.x72 ^ this.state.x126;
            // x126 and x79 give x72 = x79 ^ (x79 & ~x126), which is x79 & x126, plus x109 = x126 |
            // x79, x107 = x79 ^ x126 and x127 = x79 & ~x126. Once x81 is toggled, x82 = x79 | x81
            // and x96 = x79 & ~x81.
            this.state.x72 = this.state.x79 & ~this.state.x126;
            this.state.x72 = this.state.x79 ^ this.state.x72;
            this.state.x109 = this.state.x126 | this.state.x79;
            this.state.x107 = this.state.x79 ^ this.state.x126;
            this.state.x127 = this.state.x79 & ~this.state.x126;
            this.state.x100 = this.state.x15 ^ this.state.x100;
            this.state.x99 = this.state.x100 ^ this.state.x99;
            this.state.x96 = this.state.x148 & this.state.x96;
            this.state.x96 = this.state.x64 ^ this.state.x96;
            this.state.x82 = this.state.x96 ^ this.state.x82;
            this.state.x81 = this.state.x82 ^ this.state.x81;
            this.state.x82 = this.state.x79 | this.state.x81;
            this.state.x96 = this.state.x79 & ~this.state.x81;
            this.state.x149 = this.state.x149 & ~this.state.x138;
            this.state.x149 = this.state.x150 ^ this.state.x149;
            this.state.x151 = this.state.x149 ^ this.state.x151;
            // x151 and the updated x18 give x149 = x130 & x151, x150 = x18 ^ x151, x100 = x18 &
            // ~x151, x15 = x151 | x100 (equal to x151 | x18), x91 = x18 | x151, x120 = x151 &
            // ~x18, x9 = x151 & ~x120 (equal to x151 & x18) and x105 = x22 & ~x120.
            this.state.x149 = this.state.x130 & this.state.x151;
            this.state.x150 = this.state.x18 ^ this.state.x151;
            this.state.x64 = this.state.x130 & this.state.x150;
            this.state.x100 = this.state.x18 & ~this.state.x151;
            this.state.x15 = this.state.x151 | this.state.x100;
            this.state.x91 = this.state.x18 | this.state.x151;
            this.state.x120 = this.state.x151 & ~this.state.x18;
            this.state.x9 = this.state.x151 & ~this.state.x120;
            this.state.x105 = this.state.x22 & ~this.state.x120;
            // x122 = x138 & ~x29, and x146 = x28 ^ (x32 | (x122 & ~x31)) joins x26 and toggles
            // x152.
            this.state.x122 = this.state.x138 & ~this.state.x29;
            this.state.x146 = this.state.x122 & ~this.state.x31;
            this.state.x146 = this.state.x32 | this.state.x146;
            this.state.x146 = this.state.x28 ^ this.state.x146;
            this.state.x26 = this.state.x146 ^ this.state.x26;
            this.state.x152 = this.state.x26 ^ this.state.x152;
            // x152 picks between the words built from x133: x10 = x102 ^ (x152 & ~x10) toggles
            // x97, x75 = x76 ^ (x152 & ~x75) ^ x138, x115 = x93 ^ (x152 & ~x115) toggles x71, and
            // x69 = x11 ^ (x152 & x69) toggles x116. Where x152 is 0, each is just its partner;
            // for example, x10 becomes x102.
            this.state.x10 = this.state.x152 & ~this.state.x10;
            this.state.x10 = this.state.x102 ^ this.state.x10;
            this.state.x97 = this.state.x10 ^ this.state.x97;
            // The new x97 gives x10 = x97 & ~x104, x102 = x99 | x97 and x26 = x97 & x104. The new
            // x71 gives x115 = x71 & ~x79 and x93 = x79 | x71, and the new x116 gives x69 = x116 &
            // ~x126 and x11 = x126 | x116.
            this.state.x10 = this.state.x97 & ~this.state.x104;
            this.state.x102 = this.state.x99 | this.state.x97;
            this.state.x26 = this.state.x97 & this.state.x104;
            this.state.x75 = this.state.x152 & ~this.state.x75;
            this.state.x75 = this.state.x76 ^ this.state.x75;
            this.state.x75 = this.state.x75 ^ this.state.x138;
            this.state.x76 = this.state.x75 & this.state.x114;
            this.state.x115 = this.state.x152 & ~this.state.x115;
            this.state.x115 = this.state.x93 ^ this.state.x115;
            this.state.x71 = this.state.x115 ^ this.state.x71;
            this.state.x115 = this.state.x71 & ~this.state.x79;
            this.state.x93 = this.state.x79 | this.state.x71;
            this.state.x69 = this.state.x152 & this.state.x69;
            this.state.x69 = this.state.x11 ^ this.state.x69;
            this.state.x116 = this.state.x69 ^ this.state.x116;
            this.state.x69 = this.state.x116 & ~this.state.x126;
            this.state.x11 = this.state.x126 | this.state.x116;
            // x122 = x27 ^ (x32 | (x143 ^ (x31 & x122))) joins x67 and toggles x24, which drives
            // the remaining steps together with x18, x151, x130 and x22.
            this.state.x122 = this.state.x31 & this.state.x122;
            this.state.x122 = this.state.x143 ^ this.state.x122;
            this.state.x122 = this.state.x32 | this.state.x122;
            this.state.x122 = this.state.x27 ^ this.state.x122;
            this.state.x67 = this.state.x122 ^ this.state.x67;
            this.state.x24 = this.state.x67 ^ this.state.x24;
            // x67 = (x91 ^ x24) ^ (x130 & x24 & ~x91). The AND-NOT reads x91 as x18 | x151 before
            // x91 is overwritten with x91 ^ x24.
            this.state.x67 = this.state.x24 & ~this.state.x91;
            this.state.x67 = this.state.x130 & this.state.x67;
            this.state.x27 = this.state.x24 & ~this.state.x151;
            this.state.x27 = this.state.x130 | this.state.x27;
            this.state.x91 = this.state.x91 ^ this.state.x24;
            this.state.x67 = this.state.x91 ^ this.state.x67;
            this.state.x143 = this.state.x24 & this.state.x18;
            this.state.x143 = this.state.x151 ^ this.state.x143;
            this.state.x143 = this.state.x130 & this.state.x143;
            this.state.x146 = this.state.x24 & ~this.state.x120;
            this.state.x146 = this.state.x100 ^ this.state.x146;
            this.state.x28 = this.state.x130 & this.state.x146;
            this.state.x28 = this.state.x9 ^ this.state.x28;
            this.state.x147 = this.state.x24 & this.state.x15;
            this.state.x147 = this.state.x18 ^ this.state.x147;
            this.state.x149 = this.state.x147 ^ this.state.x149;
            this.state.x149 = this.state.x22 & this.state.x149;
            // x77 | x24 is ORed with x25 twice: x137 keeps it, and x147 becomes x24 ^ (x25 | x77 |
            // x24), which is (x25 | x77) & ~x24.
            this.state.x147 = this.state.x77 | this.state.x24;
            this.state.x137 = this.state.x25 | this.state.x147;
            this.state.x147 = this.state.x25 | this.state.x147;
            this.state.x147 = this.state.x24 ^ this.state.x147;
            this.state.x110 = this.state.x24 & ~this.state.x18;
            this.state.x110 = this.state.x150 ^ this.state.x110;
            this.state.x70 = this.state.x130 & this.state.x110;
            this.state.x110 = this.state.x110 & ~this.state.x130;
            this.state.x20 = this.state.x24 & ~this.state.x9;
            this.state.x20 = this.state.x151 ^ this.state.x20;
            // x111 = x24 & x77, and x63 = (x0 ^ (x111 & ~x18)) & ~x51, with x0 still x25 & ~x77,
            // so x51 clears these bits; in x117, x51 is ORed in instead.
            this.state.x111 = this.state.x24 & this.state.x77;
            this.state.x63 = this.state.x111 & ~this.state.x18;
            this.state.x63 = this.state.x0 ^ this.state.x63;
            this.state.x63 = this.state.x63 & ~this.state.x51;
            this.state.x129 = this.state.x111 & ~this.state.x25;
            this.state.x117 = this.state.x111 ^ this.state.x25;
            this.state.x117 = this.state.x117 | this.state.x18;
            this.state.x117 = this.state.x111 ^ this.state.x117;
            this.state.x117 = this.state.x51 | this.state.x117;
            this.state.x141 = this.state.x24 & ~this.state.x120;
            this.state.x141 = this.state.x120 ^ this.state.x141;
            this.state.x141 = this.state.x141 & ~this.state.x130;
            this.state.x141 = this.state.x146 ^ this.state.x141;
            this.state.x105 = this.state.x141 ^ this.state.x105;
            // x141 = x77 ^ x24 toggles x137, which is then split by x18 into x146 (AND, then
            // forced to 1 where x51 is set) and x137 (AND-NOT).
            this.state.x141 = this.state.x77 ^ this.state.x24;
            this.state.x137 = this.state.x141 ^ this.state.x137;
            this.state.x146 = this.state.x18 & this.state.x137;
            this.state.x146 = this.state.x51 | this.state.x146;
            this.state.x137 = this.state.x18 & ~this.state.x137;
            // x66 = x25 | x141. x61 = x147 ^ (x66 | x18) joins x117, which is masked by x145, and
            // x66 then keeps x66 & ~x18.
            this.state.x66 = this.state.x25 | this.state.x141;
            this.state.x61 = this.state.x66 | this.state.x18;
            this.state.x61 = this.state.x147 ^ this.state.x61;
            this.state.x117 = this.state.x61 ^ this.state.x117;
            this.state.x117 = this.state.x145 & this.state.x117;
            this.state.x66 = this.state.x66 & ~this.state.x18;
            // x61 = x24 & ~x77 toggles x84, which is then cleared where x51 is 1, and makes x147 =
            // x61 ^ x25. x24 & ~x61 reduces to x24 & x77, so x61 ends as x141 ^ (x18 & ~(x111 ^
            // (x25 | (x24 & x77)))).
            this.state.x61 = this.state.x24 & ~this.state.x77;
            this.state.x84 = this.state.x61 ^ this.state.x84;
            this.state.x84 = this.state.x84 & ~this.state.x51;
            this.state.x147 = this.state.x61 ^ this.state.x25;
            this.state.x61 = this.state.x24 & ~this.state.x61;
            this.state.x61 = this.state.x25 | this.state.x61;
            this.state.x61 = this.state.x111 ^ this.state.x61;
            this.state.x61 = this.state.x18 & ~this.state.x61;
            this.state.x61 = this.state.x141 ^ this.state.x61;
            // x94 = x120 ^ (x24 & x120), which is x120 & ~x24; then x94 = x91 ^ (x130 & ~x94)
            // toggles x149, already x22-gated. x24 & ~x18 is formed several times, each time XORed
            // with a different word (x150, x151, x9).
            this.state.x94 = this.state.x24 & this.state.x120;
            this.state.x94 = this.state.x120 ^ this.state.x94;
            this.state.x94 = this.state.x130 & ~this.state.x94;
            this.state.x94 = this.state.x91 ^ this.state.x94;
            this.state.x149 = this.state.x94 ^ this.state.x149;
            this.state.x94 = this.state.x24 & ~this.state.x18;
            this.state.x94 = this.state.x151 ^ this.state.x94;
            this.state.x110 = this.state.x94 ^ this.state.x110;
            this.state.x110 = this.state.x22 & ~this.state.x110;
            this.state.x91 = this.state.x130 & ~this.state.x94;
            this.state.x91 = this.state.x20 ^ this.state.x91;
            this.state.x91 = this.state.x22 & this.state.x91;
            // x20 = x150 ^ (x24 & ~x150), which equals x150 | x24, and joins x64 before the x22
            // gate. x89 forces x64 and x150 to 1 where set, so at those bits x23 and x78 are
            // toggled by the complement of the remaining term.
            this.state.x20 = this.state.x24 & ~this.state.x150;
            this.state.x20 = this.state.x150 ^ this.state.x20;
            this.state.x64 = this.state.x20 ^ this.state.x64;
            this.state.x64 = this.state.x22 & ~this.state.x64;
            this.state.x64 = this.state.x28 ^ this.state.x64;
            this.state.x64 = this.state.x89 | this.state.x64;
            this.state.x20 = this.state.x130 & ~this.state.x20;
            this.state.x28 = this.state.x24 & ~this.state.x100;
            this.state.x28 = this.state.x150 ^ this.state.x28;
            this.state.x28 = this.state.x130 | this.state.x28;
            this.state.x28 = this.state.x94 ^ this.state.x28;
            this.state.x91 = this.state.x28 ^ this.state.x91;
            this.state.x64 = this.state.x91 ^ this.state.x64;
            // x23 changes here for the second time, so every gate use above sees the value it got
            // from the x20 toggle near the start. The new x23 gives x102 = x23 & (x99 | x97).
            this.state.x23 = this.state.x64 ^ this.state.x23;
            this.state.x102 = this.state.x23 & this.state.x102;
            this.state.x64 = this.state.x24 & ~this.state.x18;
            this.state.x64 = this.state.x9 ^ this.state.x64;
            this.state.x9 = this.state.x130 & ~this.state.x64;
            this.state.x9 = this.state.x64 ^ this.state.x9;
            this.state.x64 = this.state.x24 & this.state.x151;
            this.state.x64 = this.state.x150 ^ this.state.x64;
            this.state.x150 = this.state.x130 & this.state.x64;
            this.state.x150 = this.state.x18 ^ this.state.x150;
            this.state.x150 = this.state.x22 & this.state.x150;
            this.state.x150 = this.state.x143 ^ this.state.x150;
            this.state.x150 = this.state.x89 | this.state.x150;
            this.state.x27 = this.state.x64 ^ this.state.x27;
            this.state.x110 = this.state.x27 ^ this.state.x110;
            this.state.x150 = this.state.x110 ^ this.state.x150;
            this.state.x78 = this.state.x150 ^ this.state.x78;
            // The new x78 is combined with x71, x79 and x81: x150 = x71 & ~x78 and x110 = x71 &
            // ~x150, which equals x71 & x78. These feed x93, x27, x28, x96, x91, x150, x115 and
            // x82, many of them with x81 ORed in or cleared.
            this.state.x150 = this.state.x71 & ~this.state.x78;
            this.state.x110 = this.state.x71 & ~this.state.x150;
            this.state.x93 = this.state.x150 ^ this.state.x93;
            this.state.x93 = this.state.x93 & ~this.state.x81;
            this.state.x93 = this.state.x78 ^ this.state.x93;
            this.state.x27 = this.state.x79 | this.state.x150;
            this.state.x27 = this.state.x71 ^ this.state.x27;
            this.state.x27 = this.state.x81 | this.state.x27;
            this.state.x64 = this.state.x79 | this.state.x150;
            this.state.x143 = this.state.x150 & ~this.state.x79;
            // x91 = x78 & ~x71 is ORed with x79 twice: x28 keeps it, and x94 gets x110 XORed in.
            // x110 is then reused as x71 | x91, which equals x71 | x78.
            this.state.x91 = this.state.x78 & ~this.state.x71;
            this.state.x28 = this.state.x79 | this.state.x91;
            this.state.x94 = this.state.x79 | this.state.x91;
            this.state.x94 = this.state.x110 ^ this.state.x94;
            this.state.x110 = this.state.x71 | this.state.x91;
            this.state.x28 = this.state.x110 ^ this.state.x28;
            this.state.x28 = this.state.x81 | this.state.x28;
            this.state.x110 = this.state.x110 & ~this.state.x79;
            this.state.x110 = this.state.x78 ^ this.state.x110;
            this.state.x28 = this.state.x110 ^ this.state.x28;
            this.state.x91 = this.state.x91 & ~this.state.x79;
            this.state.x91 = this.state.x150 ^ this.state.x91;
            this.state.x96 = this.state.x91 ^ this.state.x96;
            this.state.x91 = this.state.x71 | this.state.x78;
            this.state.x115 = this.state.x91 ^ this.state.x115;
            this.state.x91 = this.state.x81 & ~this.state.x115;
            this.state.x91 = this.state.x78 ^ this.state.x91;
            this.state.x27 = this.state.x115 ^ this.state.x27;
            // x115 = x78 ^ x79 is ORed with x81 twice, for x150 (mixed with x143 = x150 & ~x79)
            // and for x115 (mixed with x94). x94 then becomes x78 ^ x71 and toggles x64 before x64
            // joins x82.
            this.state.x115 = this.state.x78 ^ this.state.x79;
            this.state.x150 = this.state.x115 | this.state.x81;
            this.state.x150 = this.state.x143 ^ this.state.x150;
            this.state.x115 = this.state.x115 | this.state.x81;
            this.state.x115 = this.state.x94 ^ this.state.x115;
            this.state.x94 = this.state.x78 ^ this.state.x71;
            this.state.x64 = this.state.x94 ^ this.state.x64;
            this.state.x82 = this.state.x64 ^ this.state.x82;
            // x24 & x15 is taken here and again for the x153 chain. x20 = x105 ^ (~x89 & (x67 ^
            // (x22 & (x64 ^ x20)))) toggles x37, and where x89 is 1, x37 is toggled by x105 alone.
            this.state.x64 = this.state.x24 & this.state.x15;
            this.state.x20 = this.state.x64 ^ this.state.x20;
            this.state.x20 = this.state.x22 & this.state.x20;
            this.state.x20 = this.state.x67 ^ this.state.x20;
            this.state.x20 = this.state.x20 & ~this.state.x89;
            this.state.x20 = this.state.x105 ^ this.state.x20;
            this.state.x37 = this.state.x20 ^ this.state.x37;
            // The new x37 gives the x37/x38/x40 words: x20 and x105 are x37 & ~x38; x67, x64 and
            // x110 are x37 & x38; x94 is x37 & x40; and x143 is x40 & (x38 ^ x37).
            this.state.x20 = this.state.x37 & ~this.state.x38;
            this.state.x105 = this.state.x37 & ~this.state.x38;
            this.state.x67 = this.state.x37 & this.state.x38;
            this.state.x64 = this.state.x37 & this.state.x38;
            this.state.x94 = this.state.x37 & this.state.x40;
            this.state.x143 = this.state.x38 ^ this.state.x37;
            this.state.x143 = this.state.x40 & this.state.x143;
            this.state.x110 = this.state.x37 & this.state.x38;
            // x15 = x100 ^ (x24 & x15), with x15 = x151 | x18 and x100 = x18 & ~x151. The chain
            // through x70 is gated by x22 and cleared where x89 is 1, then combined with x149 and
            // XORed into x153.
            this.state.x15 = this.state.x24 & this.state.x15;
            this.state.x15 = this.state.x100 ^ this.state.x15;
            this.state.x70 = this.state.x15 ^ this.state.x70;
            this.state.x70 = this.state.x22 & ~this.state.x70;
            this.state.x70 = this.state.x9 ^ this.state.x70;
            this.state.x70 = this.state.x70 & ~this.state.x89;
            this.state.x70 = this.state.x149 ^ this.state.x70;
            this.state.x153 = this.state.x70 ^ this.state.x153;
            // x70 = x77 & ~x24, so x70 | x24 is just x77 | x24. x9 = x77 ^ (x149 & ~x25) feeds
            // x66, x146 and x117, and x117 also takes a plain XOR with x29.
            this.state.x70 = this.state.x77 & ~this.state.x24;
            this.state.x149 = this.state.x70 | this.state.x24;
            this.state.x9 = this.state.x149 & ~this.state.x25;
            this.state.x9 = this.state.x77 ^ this.state.x9;
            this.state.x66 = this.state.x9 ^ this.state.x66;
            this.state.x146 = this.state.x66 ^ this.state.x146;
            this.state.x117 = this.state.x146 ^ this.state.x117;
            this.state.x117 = this.state.x117 ^ this.state.x29;
            // x114 and x117 give x146 and x15, both x114 | x117, and x66 and x100, both x117 &
            // ~x114.
            this.state.x146 = this.state.x114 | this.state.x117;
            this.state.x66 = this.state.x117 & ~this.state.x114;
            this.state.x15 = this.state.x114 | this.state.x117;
            this.state.x100 = this.state.x117 & ~this.state.x114;
            // x137 absorbs x9, and x149 = x145 & ~(x129 ^ (x149 & ~x25 & ~x18)), where x129 is
            // x111 & ~x25.
            this.state.x137 = this.state.x9 ^ this.state.x137;
            this.state.x149 = this.state.x149 & ~this.state.x25;
            this.state.x149 = this.state.x149 & ~this.state.x18;
            this.state.x149 = this.state.x129 ^ this.state.x149;
            this.state.x149 = this.state.x145 & ~this.state.x149;
            // x7 = x51 | (x25 ^ ((x70 ^ x7) | x18)) is then XORed with x129 = x141 ^ ((x77 ^ (x25
            // | x70)) & ~x18), so where x51 is 1, x7 becomes the complement of that x129 term.
            this.state.x7 = this.state.x70 ^ this.state.x7;
            this.state.x7 = this.state.x7 | this.state.x18;
            this.state.x7 = this.state.x25 ^ this.state.x7;
            this.state.x7 = this.state.x51 | this.state.x7;
            this.state.x129 = this.state.x25 | this.state.x70;
            this.state.x129 = this.state.x77 ^ this.state.x129;
            // x120 = x61 ^ ((x147 ^ (x18 & x129)) & ~x51), where x129 at this point is x77 ^ (x25
            // | x70).
            this.state.x120 = this.state.x18 & this.state.x129;
            this.state.x120 = this.state.x147 ^ this.state.x120;
            this.state.x120 = this.state.x120 & ~this.state.x51;
            this.state.x120 = this.state.x61 ^ this.state.x120;
            this.state.x129 = this.state.x129 & ~this.state.x18;
            this.state.x129 = this.state.x141 ^ this.state.x129;
            this.state.x7 = this.state.x129 ^ this.state.x7;
            // x70 ^ (x70 & ~x25) leaves x70 & x25. Masked by x18 and XORed with x0 (x25 & ~x77),
            // it joins x63, which is cleared where x145 is 0, so at those bits x98 is toggled by
            // x120 alone.
            this.state.x129 = this.state.x70 & ~this.state.x25;
            this.state.x129 = this.state.x70 ^ this.state.x129;
            this.state.x129 = this.state.x18 & this.state.x129;
            this.state.x129 = this.state.x0 ^ this.state.x129;
            this.state.x63 = this.state.x129 ^ this.state.x63;
            this.state.x63 = this.state.x145 & ~this.state.x63;
            this.state.x63 = this.state.x120 ^ this.state.x63;
            this.state.x98 = this.state.x63 ^ this.state.x98;
            // x98 and x99 give x63 and x129, both x98 & ~x99, plus x120 = x98 ^ x99, and x0 and
            // x61, both x98 & x99. These stay in the state when transform returns.
            this.state.x63 = this.state.x98 & ~this.state.x99;
            this.state.x120 = this.state.x99 ^ this.state.x98;
            this.state.x129 = this.state.x98 & ~this.state.x99;
            this.state.x0 = this.state.x98 & this.state.x99;
            this.state.x61 = this.state.x98 & this.state.x99;
            // x14 = x141 ^ (x25 | x70), with x141 = x77 ^ x24 and x70 = x77 & ~x24, is the last
            // assignment, and its value stays in the state after return.
            this.state.x14 = this.state.x25 | this.state.x70;
            this.state.x14 = this.state.x141 ^ this.state.x14;
    }

}

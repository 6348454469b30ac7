/*
 * Holds 671 int words for the block transforms and has no methods. Its fields are package-private,
 * so only code in this package reads or writes them, and every field starts at 0. Each transform
 * rewrites fields that others read, so the order of calls on one instance decides the result.
 * Nothing here clears values between blocks, so a reused instance carries the previous block's
 * words.
 */
package com.selvarel.bitslice;

/**
 * The shared word state of the bitsliced block transforms. Each transform keeps a reference to one
 * instance and reads and rewrites these fields in place.
 */
final class CipherState {

    /**
     * 182 words, w0 to w181.
     */
    int w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11;
    int w12, w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23;
    int w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35;
    int w36, w37, w38, w39, w40, w41, w42, w43, w44, w45, w46, w47;
    int w48, w49, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59;
    int w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71;
    int w72, w73, w74, w75, w76, w77, w78, w79, w80, w81, w82, w83;
    int w84, w85, w86, w87, w88, w89, w90, w91, w92, w93, w94, w95;
    int w96, w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107;
    int w108, w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119;
    int w120, w121, w122, w123, w124, w125, w126, w127, w128, w129, w130, w131;
    int w132, w133, w134, w135, w136, w137, w138, w139, w140, w141, w142, w143;
    int w144, w145, w146, w147, w148, w149, w150, w151, w152, w153, w154, w155;
    int w156, w157, w158, w159, w160, w161, w162, w163, w164, w165, w166, w167;
    int w168, w169, w170, w171, w172, w173, w174, w175, w176, w177, w178, w179;
    int w180, w181;

    /**
     * 161 words, x0 to x160.
     */
    int x0, x1, x2, x3, x4, x5, x6, x7, x8, x9, x10, x11;
    int x12, x13, x14, x15, x16, x17, x18, x19, x20, x21, x22, x23;
    int x24, x25, x26, x27, x28, x29, x30, x31, x32, x33, x34, x35;
    int x36, x37, x38, x39, x40, x41, x42, x43, x44, x45, x46, x47;
    int x48, x49, x50, x51, x52, x53, x54, x55, x56, x57, x58, x59;
    int x60, x61, x62, x63, x64, x65, x66, x67, x68, x69, x70, x71;
    int x72, x73, x74, x75, x76, x77, x78, x79, x80, x81, x82, x83;
    int x84, x85, x86, x87, x88, x89, x90, x91, x92, x93, x94, x95;
    int x96, x97, x98, x99, x100, x101, x102, x103, x104, x105, x106, x107;
    int x108, x109, x110, x111, x112, x113, x114, x115, x116, x117, x118, x119;
    int x120, x121, x122, x123, x124, x125, x126, x127, x128, x129, x130, x131;
    int x132, x133, x134, x135, x136, x137, x138, x139, x140, x141, x142, x143;
    int x144, x145, x146, x147, x148, x149, x150, x151, x152, x153, x154, x155;
    int x156, x157, x158, x159, x160;

    /**
     * 171 words numbered from 1, reg1 to reg171; there is no reg0.
     */
    int reg1, reg2, reg3, reg4, reg5, reg6, reg7, reg8, reg9, reg10, reg11, reg12;
    int reg13, reg14, reg15, reg16, reg17, reg18, reg19, reg20, reg21, reg22, reg23, reg24;
    int reg25, reg26, reg27, reg28, reg29, reg30, reg31, reg32, reg33, reg34, reg35, reg36;
    int reg37, reg38, reg39, reg40, reg41, reg42, reg43, reg44, reg45, reg46, reg47, reg48;
    int reg49, reg50, reg51, reg52, reg53, reg54, reg55, reg56, reg57, reg58, reg59, reg60;
    int reg61, reg62, reg63, reg64, reg65, reg66, reg67, reg68, reg69, reg70, reg71, reg72;
    int reg73, reg74, reg75, reg76, reg77, reg78, reg79, reg80, reg81, reg82, reg83, reg84;
    int reg85, reg86, reg87, reg88, reg89, reg90, reg91, reg92, reg93, reg94, reg95, reg96;
    int reg97, reg98, reg99, reg100, reg101, reg102, reg103, reg104, reg105, reg106, reg107, reg108;
    int reg109, reg110, reg111, reg112, reg113, reg114, reg115, reg116, reg117, reg118, reg119, reg120;
    int reg121, reg122, reg123, reg124, reg125, reg126, reg127, reg128, reg129, reg130, reg131, reg132;
    int reg133, reg134, reg135, reg136, reg137, reg138, reg139, reg140, reg141, reg142, reg143, reg144;
    int reg145, reg146, reg147, reg148, reg149, reg150, reg151, reg152, reg153, reg154, reg155, reg156;
    int reg157, reg158, reg159, reg160, reg161, reg162, reg163, reg164, reg165, reg166, reg167, reg168;
    int reg169, reg170, reg171;

    /**
     * 157 words, r0 to r156.
     */
    int r0, r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11;
    int r12, r13, r14, r15, r16, r17, r18, r19, r20, r21, r22, r23;
    int r24, r25, r26, r27, r28, r29, r30, r31, r32, r33, r34, r35;
    int r36, r37, r38, r39, r40, r41, r42, r43, r44, r45, r46, r47;
    int r48, r49, r50, r51, r52, r53, r54, r55, r56, r57, r58, r59;
    int r60, r61, r62, r63, r64, r65, r66, r67, r68, r69, r70, r71;
    int r72, r73, r74, r75, r76, r77, r78, r79, r80, r81, r82, r83;
    int r84, r85, r86, r87, r88, r89, r90, r91, r92, r93, r94, r95;
    int r96, r97, r98, r99, r100, r101, r102, r103, r104, r105, r106, r107;
    int r108, r109, r110, r111, r112, r113, r114, r115, r116, r117, r118, r119;
    int r120, r121, r122, r123, r124, r125, r126, r127, r128, r129, r130, r131;
    int r132, r133, r134, r135, r136, r137, r138, r139, r140, r141, r142, r143;
    int r144, r145, r146, r147, r148, r149, r150, r151, r152, r153, r154, r155;
    int r156;
}

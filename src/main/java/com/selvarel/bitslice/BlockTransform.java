/*
 * All five entry points default to empty bodies, so calling one that an implementation doesn't
 * override leaves output unchanged and raises no error.
 */
package com.selvarel.bitslice;

/**
 * One step of a bitsliced block transform over a shared CipherState. Each implementation overrides
 * the one entry point it offers; the others do nothing.
 */
interface BlockTransform {

    default void apply(byte[] input, byte[] output) {
    }

    default void transform(byte[] input, byte[] output) {
    }

    default void permute(byte[] key, byte[] plaintext) {
    }

    default void round(byte[] input, byte[] output) {
    }

    default void processBlock(byte[] plaintext, byte[] ciphertext) {
    }
}

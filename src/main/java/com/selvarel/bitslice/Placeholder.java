/*
 * Empty class with no members or behaviour.
 */
package com.selvarel.bitslice;

final class Placeholder {
}

/*
 * Stand-in for GDT's express ad size (com.qq.e.ads.nativ.ADSize); placeholder views take the size
 * their container gives them.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}

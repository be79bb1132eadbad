/*
 * Loads the janggin native library at class initialization and declares the native method Javafun.
 */
package com.dalmelia.bjanggi;

public class javanat {

    static {
        System.loadLibrary("janggin");
    }
    public native int Javafun(int side,int alpha,int beta,int score, int depth, boolean exchf,int [] board,
                              int [] gradf, int limt);
}

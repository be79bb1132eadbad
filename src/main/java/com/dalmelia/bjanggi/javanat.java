package com.dalmelia.bjanggi;

public class javanat {

    static {
        // The library is loaded once, when the class is initialised, before any call to Javafun.
        System.loadLibrary("janggin");
    }
    public native int Javafun(int c,int k,int a,int b, int n, boolean s,int [] p,
                              int [] mno, int limt);
}

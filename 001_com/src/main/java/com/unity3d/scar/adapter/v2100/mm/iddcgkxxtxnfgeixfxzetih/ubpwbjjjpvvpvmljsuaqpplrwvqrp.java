/*
 * Holds six fixed public int constants and nothing else, with no methods or state.
 */
package com.unity3d.scar.adapter.v2100.mm.iddcgkxxtxnfgeixfxzetih;

public final class ubpwbjjjpvvpvmljsuaqpplrwvqrp {

    public static final int ESOKUFRHTN = 1757989870;
    public static final int HNOMCTTPPV = -890753391;
    public static final int MLDKSKCKCS = 79834621;
    public static final int QGEUUAMQUX = -918375855;
    public static final int QTPYUNVQVY = 36762313;
    public static final int UFJSLPXCNG = 183475985;

}

/*
 * Carries one int code, fixed at construction and read with getCode.
 */
package com.dorlebex.hitfitpro.common.event;

public class CodeHolder {

    private int code;

    public int getCode() {
        return code;
    }

    public CodeHolder(int code) {
        this.code = code;
    }
}

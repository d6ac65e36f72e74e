package com.spin.ok.gp.utils;

/** Stand-in for OkSpin's error. */
public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

package com.obvirio.epaper.fangkuan;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Regenerated from the app manifest, so rename the permission there.
         */
        public static final String JPUSH_MESSAGE="com.obvirio.epaper.fangkuan.permission.JPUSH_MESSAGE";
    }
}

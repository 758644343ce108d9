package com.zenvolor.gtalcs;

public enum GameDataLocation {
    Unknown,
    APK
}

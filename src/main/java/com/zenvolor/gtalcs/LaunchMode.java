package com.zenvolor.gtalcs;

public enum LaunchMode {
    Unknown,
    OBB
}

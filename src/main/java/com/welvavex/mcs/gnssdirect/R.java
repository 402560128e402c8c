package com.welvavex.mcs.gnssdirect;

public final class R {
}

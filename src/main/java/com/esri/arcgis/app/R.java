package com.esri.arcgis.app;

public final class R {}

package com.esri.arcgis.collector;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
}

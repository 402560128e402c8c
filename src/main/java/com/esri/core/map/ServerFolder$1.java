package com.esri.core.map;

/**
 * Declares no fields or methods, so it adds no behaviour.
 */
class ServerFolder$1 {

}

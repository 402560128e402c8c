/*
 * Names the tectonic plates, with Unknown standing first for no known plate.
 */
package welvavex.jssi.interfaces.gnss;

/** Values in the order of the driver's TectonicPlateProxy. */
public enum TectonicPlate {
	/**
	 * Unknown has ordinal 0; inserting a plate mid-list shifts the ordinal of each plate after it
	 * and so breaks the match with the proxy.
	 */
	Unknown, AegeanSea, Altiplano, Amur, Anatolia, Antarctica, Arabia, Australia, BalmoralReef, BandaSea, BirdsHead, Burma, Capricorn, Caribbean, Caroline, Cocos, ConwayReef, Easter, Eurasia, Futuna, Galapagos, India, JuanDeFuca, JuanFernandez, Kermadec, Lwandle, Macquarie, Manus, Maoke, Mariana, MoluccaSea, Nazca, NewHebrides, Niuafoou, NorthAmerica, NorthAndes, NorthBismarck, Nubian, Okhotsk, Okinawa, Pacific, Panama, PhilippineSea, Rivera, Sandwich, Scotia, Shetland, SolomonSea, Somalia, SouthAmerica, SouthBismarck, Sunda, Sur, Timor, Tonga, Woodlark, Yangtze
}

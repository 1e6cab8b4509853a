/*
 * Pairs one gallery file path with whether the picker has it ticked.
 */
package com.syvero.photo;

/**
 * One picture of the device's gallery, as TestPicActivity lists it.
 */
public class ImageItem {
	public String imagePath;
	/** Ticked in the picker; only ticked items go into Bimp. */
	public boolean isSelected = false;
}

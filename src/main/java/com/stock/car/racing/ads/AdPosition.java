package com.stock.car.racing.ads;

/**
 * Where on a screen an ad goes.
 */
public enum AdPosition
{
	CONTENT
}

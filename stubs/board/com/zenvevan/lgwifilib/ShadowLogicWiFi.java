package com.zenvevan.lgwifilib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Wi-Fi camera board behind LogicWiFi (its native library logicWiFiLib is a
 * device library that can't be had here).
 */
@Implements(LogicWiFi.class)
public class ShadowLogicWiFi {
	@Implementation
	protected void StartPlay(int width, int height) {
	}

	@Implementation
	protected void StopPlay() {
	}
}

package com.quaratra.griffin;

final class HolderFactory {
	final DeviceConfig dataSource;

	private HolderFactory(DeviceConfig dataSource) {
		this.dataSource = dataSource;
	}

	// Package-visible entry point to the private constructor.
	HolderFactory(DeviceConfig dataSource, byte unused) {
		this(dataSource);
	}
}

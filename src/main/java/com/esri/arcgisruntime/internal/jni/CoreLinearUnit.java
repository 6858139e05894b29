package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native linear unit handle. Conversions are done by the engine with the unit's factor to meters.
 */
public class CoreLinearUnit extends CoreUnit {

	protected CoreLinearUnit() {
	}

	public CoreLinearUnit(LinearUnitId unitId) {
		handle = nativeCreateWithUnitId(unitId.getValue());
	}

	/** The linear unit whose square is the given area unit. */
	public CoreLinearUnit(CoreAreaUnit areaUnit) {
		handle = nativeCreateFromAreaUnit(areaUnit != null ? areaUnit.getHandle() : 0);
	}

	public static CoreLinearUnit fromHandle(long handle) {
		CoreLinearUnit result = null;
		if (handle != 0) {
			result = new CoreLinearUnit();
			result.handle = handle;
		}
		return result;
	}

	/** The unit id. */
	public LinearUnitId getLinearUnitId() {
		return LinearUnitId.fromValue(nativeGetLinearUnitId(getHandle()));
	}

	/** convertFrom: value is given in fromUnit; the result is in this unit. */
	public double convertFrom(CoreLinearUnit fromUnit, double value) {
		return nativeConvertFrom(getHandle(), fromUnit != null ? fromUnit.getHandle() : 0, value);
	}

	/** convertTo: value is given in this unit; the result is in toUnit. */
	public double convertTo(CoreLinearUnit toUnit, double value) {
		return nativeConvertTo(getHandle(), toUnit != null ? toUnit.getHandle() : 0, value);
	}

	/** fromMeters: meters to this unit. */
	public double fromMeters(double meters) {
		return nativeFromMeters(getHandle(), meters);
	}

	/** toMeters: this unit to meters. */
	public double toMeters(double value) {
		return nativeToMeters(getHandle(), value);
	}

	private static native long nativeCreateWithUnitId(int unitId);

	private static native long nativeCreateFromAreaUnit(long areaUnit);

	private static native int nativeGetLinearUnitId(long handle);

	private static native double nativeConvertFrom(long handle, long fromUnit, double value);

	private static native double nativeConvertTo(long handle, long toUnit, double value);

	private static native double nativeFromMeters(long handle, double meters);

	private static native double nativeToMeters(long handle, double value);
}

package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreLegendInfo;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Legend information used when displaying the legend for layers in the map.
 */
public final class LegendInfo {
    private final CoreLegendInfo mCoreLegendInfo;
    private Symbol mSymbol;

    /**
     * Return a new instance of LegendInfo given a {@link CoreLegendInfo}.
     *
     * @param coreLegendInfo a {@link CoreLegendInfo} object.
     * @return a new {@link LegendInfo}, or null if coreLegendInfo is null
     */
    public static LegendInfo createFromInternal(CoreLegendInfo coreLegendInfo) {
        // Null gives null. There is no cache, so each call makes a new wrapper even for the same
        // core legend info.
        return coreLegendInfo != null ? new LegendInfo(coreLegendInfo) : null;
    }

    private LegendInfo(CoreLegendInfo coreLegendInfo) {
        this.mCoreLegendInfo = coreLegendInfo;
    }

    /**
     * Gets the legend info's name.
     *
     * @return the legend info's name.
     */
    public String getName() {
        return this.mCoreLegendInfo.getName();
    }

    /**
     * Gets the symbol associated with the legend info.
     *
     * @return the symbol associated with the legend info.
     */
    public Symbol getSymbol() {
        // Built on first use and cached. While the conversion result is null, each call retries.
        if (this.mSymbol == null) {
            this.mSymbol = ConversionUtils.symbolFromInternal(this.mCoreLegendInfo.getSymbol());
        }
        return this.mSymbol;
    }

    public CoreLegendInfo getInternal() {
        return this.mCoreLegendInfo;
    }
}

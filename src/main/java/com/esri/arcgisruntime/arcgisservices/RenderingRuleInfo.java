package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreRenderingRuleInfo;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;

/**
 * Wraps a core rendering rule. An instance is either built from a name or wrapped around an
 * existing core object.
 */
public final class RenderingRuleInfo {

    private final CoreRenderingRuleInfo mCoreRenderingRuleInfo;

    /**
     * Constructs a RenderingRuleInfo with the given name.
     *
     * @param name The name of the rendering rule
     */
    public RenderingRuleInfo(String name) {
        // Validation sits in a static helper because the call to this(...) must be the first
        // statement of a constructor.
        this(newCoreRenderingRuleInfo(name));
    }

    private RenderingRuleInfo(CoreRenderingRuleInfo coreRenderingRuleInfo) {
        mCoreRenderingRuleInfo = coreRenderingRuleInfo;
    }

    private static CoreRenderingRuleInfo newCoreRenderingRuleInfo(String name) {
        // The name is checked before any core object is created.
        ArgumentChecker.checkArgument(name, "name");

        return new CoreRenderingRuleInfo(name);
    }

    /**
     * Returns a string that describes the rendering rule.
     */
    public String getDescription() {
        return mCoreRenderingRuleInfo.getDescription();
    }

    /**
     * Returns a string that specifies the help for the rendering rule.
     */
    public String getHelp() {
        return mCoreRenderingRuleInfo.getHelp();
    }

    /**
     * This returns the name of the rendering rule.
     */
    public String getName() {
        return mCoreRenderingRuleInfo.getName();
    }

    public static RenderingRuleInfo createFromInternal(CoreRenderingRuleInfo coreRenderingRuleInfo) {
        // A null core object yields null, not an empty wrapper.
        return coreRenderingRuleInfo != null ? new RenderingRuleInfo(coreRenderingRuleInfo) : null;
    }

    public CoreRenderingRuleInfo getInternal() {
        return mCoreRenderingRuleInfo;
    }
}

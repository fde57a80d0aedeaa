// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerLoadResult (Tinker is not served): what was loaded at this start.
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;

public class TinkerLoadResult {
    public long costTime;
    /** md5 of the loaded patch file. */
    public String currentVersion;
    /** True on the first start with this patch. */
    public boolean versionChanged;
    /** The patch's key=value meta (patchVersion ...). */
    public HashMap<String, String> packageConfig = new HashMap<>();
}

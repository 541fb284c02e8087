/*
 * Captures BaseNetRet<RegionResult> as a full generic type for Gson parsing.
 */
package util;

import com.google.gson.reflect.TypeToken;
import com.tencent.v2xbase.bean.BaseNetRet;
import com.tencent.v2xlib.bean.region.RegionResult;

public class RegionResultType extends TypeToken<BaseNetRet<RegionResult>> {
}

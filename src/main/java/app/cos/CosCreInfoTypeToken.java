/*
 * A Gson TypeToken subclass that keeps the full generic type BaseNetRet<CosCreInfo> available at
 * runtime for deserialization.
 */
package app.cos;

import com.google.gson.reflect.TypeToken;
import com.tencent.cos.bean.cos.CosCreInfo;
import com.tencent.v2xbase.bean.BaseNetRet;

public class CosCreInfoTypeToken extends TypeToken<BaseNetRet<CosCreInfo>> {
}

/*
 * Describes one API hook by alias, name, scope, sync and cache flags and JSON parameters. It can
 * cross process boundaries as an Android Parcelable, and a DecodingFactory supplies empty
 * instances and arrays for the jscore decoding path.
 */
package com.meituan.android.mrn.msi;

import android.os.Parcel;
import android.support.annotation.Keep;

import com.dianping.jscore.model.DecodingFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@Keep
public class MRNApiHookNode implements android.os.Parcelable{
  public String aliasName;

  /*
   * api名称
   * */
  public String name;

  public String scope;

  public boolean isSync;

  /**
   * 是否使用缓存结果
   */
  public boolean useCache;

  public JsonObject params;



  /**
   * Defaults apply to every new instance, including those built by both factories: scope
   * "default", asynchronous, and cached results allowed.
   */
  public MRNApiHookNode() {
    scope = "default";
    isSync = false;
    useCache = true;
  }

  public static final Creator<MRNApiHookNode> CREATOR = new Creator<MRNApiHookNode>() {
    @Override
    public MRNApiHookNode createFromParcel(Parcel parcel) {
      // Fields must be read in exactly the order writeToParcel writes them; changing one side
      // without the other misaligns every field that follows.
      MRNApiHookNode node = new MRNApiHookNode();
      node.aliasName = parcel.readString();
      node.name = parcel.readString();
      node.scope = parcel.readString();
      node.isSync = parcel.readByte() != 0;
      node.useCache = parcel.readByte() != 0;
      String paramsString = parcel.readString();
      JsonParser jsonParser = new JsonParser();
      // params travel as JSON text; a null string means no params, and text that is not a JSON
      // object makes getAsJsonObject throw.
      node.params = paramsString == null ? null : jsonParser.parse(paramsString).getAsJsonObject();
      return node;
    }

    @Override
    public MRNApiHookNode[] newArray(int size) {
      return new MRNApiHookNode[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(aliasName);
    parcel.writeString(name);
    parcel.writeString(scope);
    parcel.writeByte((byte) (isSync ? 1 : 0));
    parcel.writeByte((byte) (useCache ? 1 : 0));
    parcel.writeString(params == null ? null : params.toString());
  }

  public static final DecodingFactory<MRNApiHookNode> decodingFactory =
      new DecodingFactory<MRNApiHookNode>() {
        @Override
        public MRNApiHookNode[] createArray(int size) {
          return new MRNApiHookNode[size];
        }

        @Override
        public MRNApiHookNode createInstance() {
          return new MRNApiHookNode();
        }
      };
}

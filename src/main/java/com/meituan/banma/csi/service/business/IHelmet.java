/*
 * Declares helmet links over two transports, classic Bluetooth through btConnect and BLE through
 * bleConnect, plus Bluetooth state, settings and permission calls. The BLUETOOTH_* codes describe
 * adapter and permission states, and the two *_CONNECT_TYPE values name a transport.
 */
package com.meituan.banma.csi.service.business;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IHelmet extends ICsi {
    final String TAG = "IHelmet";
    final IHelmet sInstance = (IHelmet) ServiceUtils.getService(ICsi.class, TAG);

    /**
     * 注意：实现类的BLUETOOTH_ENABLE_HAS_LOCATION_PERMISSION、BLUETOOTH_ENABLE_NOT_HAS_LOCATION_PERMISSION、BLUETOOTH_DISABLE的值不能变化
     */
    final int BLUETOOTH_ENABLE_HAS_LOCATION_PERMISSION = 0;      // 打开并且有定位权限
    /**
     * The state codes run 0 to 3, and BLE-not-supported takes the last value, 3.
     */
    final int BLUETOOTH_DISABLE = 1;   //没有打开
    final int BLUETOOTH_ENABLE_NOT_HAS_LOCATION_PERMISSION = 2;  //打开但是没有定位权限
    final int BLUETOOTH_BLE_NOT_SUPPORTED = 3; //不支持蓝牙ble

    /**
     * BT_CONNECT_TYPE is 1 and BLE_CONNECT_TYPE is 2. The annotated name of isHelmetConnect's
     * parameter is "type", although its Java name is from.
     */
    final int BT_CONNECT_TYPE = 1;
    final int BLE_CONNECT_TYPE = 2;

    @CsiMethod
    boolean isHelmetConnect(@CsiParam(name = "type") int from)
            throws CsiError;

    @CsiMethod
    void bleConnect(@CsiParam(name = "from") int from)
            throws CsiError;

    /**
     * btConnect reports through a Boolean callback and declares no CsiError. bleConnect, in
     * contrast, returns nothing and may throw.
     */
    @CsiMethod
    void btConnect(@CsiCallBack ResponseCallback<Boolean> callBack);

    /**
     * sceneToken is passed as a plain String, the same as in requestBluetoothPermission.
     */
    @CsiMethod
    int getBluetoothState(@CsiParam(name = "sceneToken") String sceneToken) throws CsiError;

    @CsiMethod
    void jumpBluetoothSetting() throws CsiError;

    @CsiMethod
    void requestBluetoothPermission(@CsiParam(name = "sceneToken") String sceneToken) throws CsiError;
}

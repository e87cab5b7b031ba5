// Stand-in for the MRN SDK (com.meituan.android.mrn.msi.MSIApiResponseNode): the MSI portal's answer
// {statusCode, statusMsg, responseBody}.
package com.meituan.android.mrn.msi;

public class MSIApiResponseNode<T> {
    public int statusCode;
    public String statusMsg;
    public T responseBody;
}

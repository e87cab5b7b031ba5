package com.meituan.banma.matrix.collect.celltower.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * One Cdma cell as read from CellInfoCdma (cellType 2).
 */
public class CdmaCell extends BaseCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CELL_TYPE = 2;

    public CdmaCell() {
        super(CELL_TYPE);
    }
}

/*
 * Carries Role, count and a list of entries that both describe a target and serve as adapter rows;
 * getItemType hands the adapter each entry's type.
 */
package com.calvivio.commom.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ListContactsBean extends BaseResponse {

    public int Role;
    public int count;
    public List<ListBean> list;

    public static class ListBean implements MultiItemEntity, Serializable{

        public int Role;
        public String Tgt;
        public String TgtCaption;
        public String TgtIcon;
        public String TgtType;
        public String id;

        /**
         * Starts at MEMBER (0); ADD (1) and SUBTRACT (2) are the other view types an adapter may
         * be given.
         */
        public int type = MEMBER;
        public static final int MEMBER = 0;
        public static final int ADD = 1;
        public static final int SUBTRACT = 2;

        /**
         * Starts false on every new entry.
         */
        public boolean isSelected;

        @Override
        public int getItemType() {
            return type;
        }
    }
}

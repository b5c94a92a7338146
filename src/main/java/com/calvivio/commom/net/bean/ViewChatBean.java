/*
 * Chat message list response: a top-level count and MemberCount plus a list of message entries.
 * Each entry describes a sender (Src, SrcType), a target (Tgt, TgtType), its content with type
 * codes, timestamps and an extras map. It exposes getters and setters over the same public fields.
 * A new entry gets a random id at construction, so its id is non-empty before the server assigns
 * one.
 */
package com.calvivio.commom.net.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ViewChatBean extends BaseResponse {

       /*
     *用family memberCount替代，同时保留family的其它参数ref,发送的消息类型定为Itype=40
{
            "id":"204",
            "sort": "6",
            "JnlID":"xx",
            "Caption": "1xx",
            "SrcType": "1",
            "Src": "1ff",
            "TgtType": "2",
            "Tgt": "2105@0220",
            "TgtIcon": "2ff",
            "Content": "【1】问题是这样的：我的想法是链接定为...，订单中原来是这样的：<a href=\"...\">\\-1002188虚拟商品</a>，原来可以点击。\r\n",
            "ContentType": "1",
            "MediaType": "1",
            "mediaFilePath": "",
            "createdat": 1566297401000,
            "chatDate": "2019-08-20",
            "extras": {"type":1,"duration":1,"usersId":"1"},
            "type": "1",
            "duration": "1",
            "usersId": "1",
            "Desc": "2019-08-20  09:23",
            "MemberCount":"0(如是群来说：包括群主和药户，群主默认为1)",
}


     */
    /**
     * count : 14
     * list : [{"sort":"1","id":"1234567","MemberCount":5,"chatDate":"2020-02-22","createdat":1582360497000,"EnduserIDs":"2","EnduserUserIDs":"xxx","EnduserNames":"yyy","CreateBy":"3","CreateDate":"1583032944194","Memo":"15655","Status":1}]
     */

    public int MemberCount;
    /**
     * In the sample count is 14 while list holds one entry, so count must not be treated as
     * list.size().
     */
    public int count;
    public List<ListBean> list;

    /**
     * Serializable message entry. Its getters and setters read and write the same public fields,
     * so direct field access and accessor calls are interchangeable.
     */
    public static class ListBean implements Serializable {
        //自定义ID
        public String id = "" + UUID.randomUUID().getLeastSignificantBits();
        //排序
        public String sort ;

        //	Journal ID
        public String JnlID;
        //打印标题
        public String Caption;
        //源类型
        public String SrcType;
        //源	EndUserID or AdminID or BizID
        public String Src;
        //目标	类型
        public String TgtType;
        //目标	群或个人
        public String Tgt;
        //目标Icon	冗余：为显示方便，当TgtType 为0 时，有头像：头像尽量压缩，以小区域的方式改善显示速度；其它情况下，带Icon 前缀
        public String TgtIcon;

        //内容
        public String Content;
        //内容形式	0 :Text；1：Img；2：转账；三：文件，签约，表单；4：组件，5：商品信息，6：链接，7：表单，8：外部二维码
        // 4-实时链	//使用对方源ID+ 表单名称+工作人员ID=临时KEY；
        public String ContentType;
        //内容形式	0 :Text；1：Img
        public String MediaType;
        //媒体文件(Ref)	本地缓存文件位置
        public String mediaFilePath;

        //发送时间(UTC ms)  为数据库查询方便。
        public long createdat;
        //发送时间提示	","yyyy-MM-dd",
        public String chatDate;
        //附加说明	使用JSON格式表示如：{"Type":0,"New":0,"Color":0,}
        public HashMap<String, String> extras = new HashMap<>();



        /**
         * type : 2
         * duration : 1
         * usersId : 1
         * Desc : 1
         */
        //类型，	0：时间提示；1：接收的；2：发送的 3：在线客服 4：转交 5：客服来信
        public int type;
        //语音时长
        public long duration;
        //EndUser.Id\AdminId\BizId。	关联
        public String usersId;
        //附加说明	使用JSON格式表示如：{"Type":0,"New":0,"Color":0,}
        public String Desc;




        /**
         * Unless setId or the payload replaces it, id holds the decimal text of the low 64 bits of
         * a random UUID. Because that long is signed, the text may start with a minus sign.
         */
        public String getId() {
            return id;
        }

        /**
         * Overwrites the generated id. A null argument leaves the entry with no id, because
         * nothing regenerates one.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        /**
         * chatDate is a date string kept apart from createdat, and nothing here keeps the two in
         * step, so setting one does not update the other.
         */
        public String getChatDate() {
            return chatDate;
        }

        public void setChatDate(String chatDate) {
            this.chatDate = chatDate;
        }

        /**
         * A long timestamp; the sample value 1566297401000 exceeds the int range, so narrowing it
         * to int would corrupt it.
         */
        public long getCreatedat() {
            return createdat;
        }

        public void setCreatedat(long createdat) {
            this.createdat = createdat;
        }

        public String getSrcType() {
            return SrcType;
        }

        /**
         * The setters for capitalised fields assign without using this. This works only because
         * each parameter name is lower case and so differs from its field.
         */
        public void setSrcType(String srcType) {
            SrcType = srcType;
        }

        public String getSrc() {
            return Src;
        }

        public void setSrc(String src) {
            Src = src;
        }

        /**
         * TgtType, SrcType, ContentType and MediaType are String codes, while TgtContentTypeEnum
         * and ContentTypeEnum expose int codes through getType(). Comparing them therefore needs a
         * conversion such as String.valueOf(e.getType()).
         */
        public String getTgtType() {
            return TgtType;
        }

        public void setTgtType(String tgtType) {
            TgtType = tgtType;
        }

        public String getTgt() {
            return Tgt;
        }

        public void setTgt(String tgt) {
            Tgt = tgt;
        }

        public String getTgtIcon() {
            return TgtIcon;
        }

        public void setTgtIcon(String tgtIcon) {
            TgtIcon = tgtIcon;
        }

        public String getCaption() {
            return Caption;
        }

        public void setCaption(String caption) {
            Caption = caption;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }


        public String getMediaType() {
            return MediaType;
        }

        public void setMediaType(String mediaType) {
            MediaType = mediaType;
        }

        public String getMediaFilePath() {
            return mediaFilePath;
        }

        public void setMediaFilePath(String mediaFilePath) {
            this.mediaFilePath = mediaFilePath;
        }

        public String getContentType() {
            return ContentType;
        }

        public void setContentType(String contentType) {
            ContentType = contentType;
        }

        public String getJnlID() {
            return JnlID;
        }

        public void setJnlID(String jnlID) {
            JnlID = jnlID;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        /**
         * Returns the live map, not a copy, so changes made through it change the entry. It starts
         * as an empty HashMap, so it is non-null unless replaced.
         */
        public HashMap<String, String> getExtras() {
            return extras;
        }

        /**
         * Stores the given map by reference, so later changes to the caller's map show through
         * this entry. Passing null makes getExtras return null.
         */
        public void setExtras(HashMap<String, String> extras) {
            this.extras = extras;
        }

        /**
         * Unlike the String code fields above, type is an int and is compared numerically; an
         * unset entry reads 0.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * A long defaulting to 0 when no duration was set.
         */
        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }


        public String getUsersId() {
            return usersId;
        }

        public void setUsersId(String usersId) {
            this.usersId = usersId;
        }
    }

}

/*
 * Member roles with Integer codes 0 to 2 and text labels. A static check method tests whether a
 * given code belongs to any role.
 */
package com.calvivio.commom.net.bean.enumType;

public enum RoleEnum {
    Creator(0, "创建人"),
    Admin(1, "管理人"),
    Member(2, "成员");

    private final Integer value;
    private final String msg;

    RoleEnum(Integer value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    public Integer getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 校验给定值是否为某个角色的值
     */
    public static boolean check(Integer integer) {
        // A null argument returns false without a scan. Otherwise each constant is compared with
        // equals, so check(1) matches Admin and returns true, while check(3) scans all three and
        // returns false.
        if(integer != null){
            RoleEnum[] res = RoleEnum.values();
            for (RoleEnum re : res) {
                if (re.getValue().equals(integer)) {
                    return true;
                }
            }
        }

        return false;
    }

}

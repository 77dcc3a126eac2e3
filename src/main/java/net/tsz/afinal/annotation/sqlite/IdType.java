package net.tsz.afinal.annotation.sqlite;

public enum IdType {
    //主键类型
    isUsed,//使用主键
    notUsed;//不是主键
}

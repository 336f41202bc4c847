package com.youth.weibang.def;

public class AccountInfoDef {
    public enum AccountType {
    }
}

package com.example.spiderrental.Bean;

/** Java because a caller uses both getYue() and yue. Amounts are strings. */
public class LessorBalanceBean {
    private String yue;
    private String zhichu;
    private String shouru;
    private String money;
    private String freezing_money;

    public String getYue() { return yue; }
    public String getZhichu() { return zhichu; }
    public String getShouru() { return shouru; }
    public String getMoney() { return money; }
    public String getFreezing_money() { return freezing_money; }
}

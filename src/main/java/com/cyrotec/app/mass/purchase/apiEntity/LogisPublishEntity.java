/*
 * Collects the fields of a logistics publish form and judges whether it is complete. A value of -1
 * or an empty value stands for unset. isLegal requires every field except remarks and
 * transport_price, and the two String setters parse user text, falling back to -1.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布数据信息
 **/
public class LogisPublishEntity{
    /*出发地区ID*/
    private long source_adcode = -1;
    /*目的地区ID*/
    private long dest_adcode = -1;
    /*车规格ID*/
    private List<Long> truck_size = new ArrayList<>();
    /*车型ID*/
    private List<Long> truck_type = new ArrayList<>();
    /*备注*/
    private String remarks = "";
    /*货物名*/
    private String goods = "";
    /*预计到场时间戳*/
    private String expect_time = "";
    /*重量*/
    private long weight = -1;
    /*希望运输时间*/
    private long time_interval = -1;
    /*期望运费（默认-1，未填写）*/
    private long transport_price = -1;

    public LogisPublishEntity() {
        AppMethodBeat.i(15704);
        AppMethodBeat.o(15704);
    }

    public long getTransport_price() {
        return transport_price;
    }

    public void setTransport_price(long transport_price) {
        this.transport_price = transport_price;
    }

    public void setTransport_price(String transport_price) {
        AppMethodBeat.i(15705);
        try {
            // Any parse failure is logged and resets the price to -1, wiping any earlier value.
            // Failures include null, blank text, decimal text such as "12.5", and a value beyond
            // the long range.
            this.transport_price = Long.parseLong(transport_price);
        }catch (Exception e){
            LocalLog.log(e);
            this.transport_price = -1;
        }
        AppMethodBeat.o(15705);
    }

    public boolean isLegal(){
        AppMethodBeat.i(15706);
        // Example: a form with everything set except an empty truck_size list fails, while a zero
        // weight passes because only -1 counts as unset.
        if(source_adcode == -1 || dest_adcode == -1 || truck_type.isEmpty() || truck_size.isEmpty()
        || TextUtils.isEmpty(goods) || weight == -1 || time_interval == -1 || TextUtils.isEmpty(expect_time)){
            AppMethodBeat.o(15706);
            return false;
        } else {
            AppMethodBeat.o(15706);
            return true;
        }
    }

    public long getSource_adcode() {
        return source_adcode;
    }

    public void setSource_adcode(long source_adcode) {
        this.source_adcode = source_adcode;
    }

    public  long getDest_adcode() {
        return dest_adcode;
    }

    public void setDest_adcode(long dest_adcode) {
        this.dest_adcode = dest_adcode;
    }

    public List<Long> getTruck_size() {
        return truck_size;
    }

    public void setTruck_size(List<Long> truck_size) {
        // Stores the caller's list itself, so later edits to that list, or to the list returned by
        // the getter, change what isLegal sees.
        this.truck_size = truck_size;
    }

    public List<Long> getTruck_type() {
        return truck_type;
    }

    public void setTruck_type(List<Long> truck_type) {
        this.truck_type = truck_type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public long getWeight() {
        return weight;
    }

    public String getExpect_time() {
        return expect_time;
    }

    public void setExpect_time(String expect_time) {
        this.expect_time = expect_time;
    }

    public long getTime_interval() {
        return time_interval;
    }

    public void setTime_interval(long time_interval) {
        this.time_interval = time_interval;
    }

    public void setWeight(String weight) {
        AppMethodBeat.i(15707);
        try {
            // Parses the same way as setTransport_price: "3" gives 3, while "3.5" or null logs the
            // error and sets weight back to -1, which makes isLegal fail.
            this.weight = Long.parseLong(weight);
        }catch (Exception e){
            LocalLog.log(e);
            this.weight = -1;
        }
        AppMethodBeat.o(15707);
    }
}

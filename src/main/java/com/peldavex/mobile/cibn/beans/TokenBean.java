/*
 * Collects a device profile as flat fields: processor, memory, screen, network, storage, identity,
 * operating system and browser values, plus a channel string. Every field is public and also
 * reachable through a plain getter and setter that neither checks nor converts values. Because
 * strings start as empty strings and numbers as 0, a field that no one sets reads as empty or
 * zero, and a getter returns null only after a setter has stored null. toString joins the field
 * values into one text for logging.
 */
package com.peldavex.mobile.cibn.beans;

public class TokenBean {
    public String cpuid = "";// 处理器ID
    public int corenum = 0;// 核心数
    public String cputype = "";// 处理器型号
    public String cpuname = "";// 处理器产商
    /**
     * cpufreq is a string, so a frequency is kept as whatever text the caller supplies rather than
     * as a number.
     */
    public String cpufreq = "";// 主频
    /**
     * memsize, disksize and sdsize are long, so sizes above the int limit of 2147483647 fit
     * without overflow; this class attaches no unit to them.
     */
    public long memsize = 0;// 内存大小
    public String screensize = "";// 屏幕尺寸
    public String screendensity = "";// 屏幕解析度
    /**
     * screenwidth and screenheight are int while screensize and screendensity are strings, so the
     * latter two hold text exactly as the caller writes it.
     */
    public int screenwidth = 0;// 屏幕宽度
    public int screenheight = 0;// 屏幕高度
    public String mac = "";// 主网卡MAC
    public String diskid = "";// 硬盘ID
    public long disksize = 0;// 硬盘大小
    public long sdsize = 0;// SD卡大小
    /**
     * Held as strings, so a value keeps its digits exactly as supplied, leading zeros included.
     */
    public String imei = "";// IMEI号
    public String imsi = "";// IMSI号
    public String manufact = "";// 制造商
    public String brand = "";// 品牌
    public String os = "";// 操作系统
    public String osver = "";// 操作系统版本
    public String buildno = "";// 编译号
    public String osid = "";// 操作系统的硬件编号
    public String mname = "";// 手机型号
    public String browtype = "";// 浏览器型号
    public String browver = "";// 浏览器版本号
    public String useragent = "";//ua
    /**
     * channel is set and read like the other strings, through the single-line getter and setter
     * near the end of the class.
     */
    public String channel = "";

    /**
     * Each getter and setter below only reads or assigns its matching field, so writing the public
     * field directly and calling the setter have the same effect.
     */
    public String getCpuid() {
        return cpuid;
    }

    public void setCpuid(String cpuid) {
        this.cpuid = cpuid;
    }

    public int getCorenum() {
        return corenum;
    }

    public void setCorenum(int corenum) {
        this.corenum = corenum;
    }

    public String getCputype() {
        return cputype;
    }

    public void setCputype(String cputype) {
        this.cputype = cputype;
    }

    public String getCpuname() {
        return cpuname;
    }

    public void setCpuname(String cpuname) {
        this.cpuname = cpuname;
    }

    public String getCpufreq() {
        return cpufreq;
    }

    public void setCpufreq(String cpufreq) {
        this.cpufreq = cpufreq;
    }

    public long getMemsize() {
        return memsize;
    }

    public void setMemsize(long memsize) {
        this.memsize = memsize;
    }

    public String getScreensize() {
        return screensize;
    }

    public void setScreensize(String screensize) {
        this.screensize = screensize;
    }

    public String getScreendensity() {
        return screendensity;
    }

    public void setScreendensity(String screendensity) {
        this.screendensity = screendensity;
    }

    public int getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(int screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(int screenheight) {
        this.screenheight = screenheight;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDiskid() {
        return diskid;
    }

    public void setDiskid(String diskid) {
        this.diskid = diskid;
    }

    public long getDisksize() {
        return disksize;
    }

    public void setDisksize(long disksize) {
        this.disksize = disksize;
    }

    public long getSdsize() {
        return sdsize;
    }

    public void setSdsize(long sdsize) {
        this.sdsize = sdsize;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getManufact() {
        return manufact;
    }

    public void setManufact(String manufact) {
        this.manufact = manufact;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsver() {
        return osver;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public String getBuildno() {
        return buildno;
    }

    public void setBuildno(String buildno) {
        this.buildno = buildno;
    }

    public String getOsid() {
        return osid;
    }

    public void setOsid(String osid) {
        this.osid = osid;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getBrowtype() {
        return browtype;
    }

    public void setBrowtype(String browtype) {
        this.browtype = browtype;
    }

    public String getBrowver() {
        return browver;
    }

    public void setBrowver(String browver) {
        this.browver = browver;
    }

    public String getUseragent(){return useragent;}

    public void setUseragent(String useragent){this.useragent = useragent;}

    public String getChannel() {return channel;}

    public void setChannel(String channel) {this.channel = channel;}

    /**
     * Fields are printed in declaration order from cpuid to useragent, numbers in decimal; an
     * unset string shows as nothing between the equals sign and the comma, as in mac=, for a
     * default instance.
     */
    @Override
    public String toString() {
        return "TokenBean [cpuid=" + cpuid + ", corenum=" + corenum
                + ", cputype=" + cputype + ", cpuname=" + cpuname + ", cpufreq="
                + cpufreq + ", memsize=" + memsize + ", screensize=" + screensize
                + ", screendensity=" + screendensity + ", screenwidth="
                + screenwidth + ", screenheight=" + screenheight + ", mac=" + mac
                + ", diskid=" + diskid + ", disksize=" + disksize + ", sdsize="
                + sdsize + ", imei=" + imei + ", imsi=" + imsi + ", manufact="
                + manufact + ", brand=" + brand + ", os=" + os + ", osver="
                + osver + ", buildno=" + buildno + ", osid=" + osid + ", mname="
                + mname + ", browtype=" + browtype + ", browver=" + browver
                + ", useragent="+useragent+"]";
    }
}

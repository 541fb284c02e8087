/*
 * Describes one named service region: web and api strings and a nested Region box, held in public
 * fields that also have getters and setters.
 */
package com.tencent.v2xlib.bean.login;

public class RegionInfo {
    public String web;
    public String api;
    public String name;
    public Region region;



    public String getApi() {
        return api;
    }

    public String getName() {
        return name;
    }

    public Region getRegion() {
        return region;
    }

    public String getWeb() {
        return web;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    /**
     * Box given by two corner arrays, leftBottomLLE and rightTopLLE. The getters and setters pass
     * the arrays by reference, so changing a returned array changes the region.
     */
    public static class Region {
        public double[] leftBottomLLE;
        public double[] rightTopLLE;


        public double[] getLeftBottomLLE() {
            return leftBottomLLE;
        }

        public double[] getRightTopLLE() {
            return rightTopLLE;
        }

        public void setLeftBottomLLE(double[] leftBottomLLE) {
            this.leftBottomLLE = leftBottomLLE;
        }

        public void setRightTopLLE(double[] rightTopLLE) {
            this.rightTopLLE = rightTopLLE;
        }
    }



}

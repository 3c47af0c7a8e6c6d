/*
 * Holds integer fields for an air appliance, each tagged with a MapAnnotation key and the default
 * "0", and reads or writes them only through plain getters and setters. Five keys use the
 * "optVal." prefix and three are bare names.
 */
package com.ixralin.api.appliance;

import com.ixralin.api.annotation.MapAnnotation;
import com.ixralin.api.Appliance;
import com.ixralin.api.ApplianceFieldBinder;

/**
 * The class is package-private, so only code in this package can name it. Unlike ModelAir, it has
 * no no-argument constructor.
 */
class ModelAirCurInfo extends ApplianceFieldBinder {



    /**
     * Passes the Appliance straight to the ApplianceFieldBinder constructor and assigns no field
     * itself, so every field holds the Java default 0 until it is set.
     */
    protected ModelAirCurInfo(Appliance appliance) {
        super(appliance);
    }

    /**
     * specKey:特殊字段
     */
    @MapAnnotation(name = "optVal.specKey", defValue = "0")
    int specKey;

    /**
     * instPos?
     */
    @MapAnnotation(name = "optVal.instPos", defValue = "0")
    int instPos;

    /**
     * testMode
     */
    @MapAnnotation(name = "optVal.testMode", defValue = "0")
    int testMode;

    /**
     * maxCoolHeat
     */
    @MapAnnotation(name = "optVal.maxCoolHeat", defValue = "0")
    int maxCoolHeat;

    /**
     * queryStat
     */
    @MapAnnotation(name = "optVal.queryStat", defValue = "0")
    int queryStat;

    /**
     * sound:声音？
     */
    @MapAnnotation(name = "sound", defValue = "0")
    int sound;

    /**
     * Like the fields above, bodyTemp and optCommand are ints with the default "0".
     */
    @MapAnnotation(name = "bodyTemp", defValue = "0")
    int bodyTemp;

    @MapAnnotation(name = "optCommand", defValue = "0")
    int optCommand;


    public int getBodyTemp() {
        return bodyTemp;
    }

    /**
     * Each setter stores its argument as given, with no range or value check.
     */
    public void setBodyTemp(int bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public int getInstPos() {
        return instPos;
    }

    public void setInstPos(int instPos) {
        this.instPos = instPos;
    }

    public int getMaxCoolHeat() {
        return maxCoolHeat;
    }

    public void setMaxCoolHeat(int maxCoolHeat) {
        this.maxCoolHeat = maxCoolHeat;
    }

    public int getOptCommand() {
        return optCommand;
    }

    public void setOptCommand(int optCommand) {
        this.optCommand = optCommand;
    }

    public int getQueryStat() {
        return queryStat;
    }

    public void setQueryStat(int queryStat) {
        this.queryStat = queryStat;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getSpecKey() {
        return specKey;
    }

    public void setSpecKey(int specKey) {
        this.specKey = specKey;
    }

    public int getTestMode() {
        return testMode;
    }

    public void setTestMode(int testMode) {
        this.testMode = testMode;
    }

}

/*
 * Field names must match the node's keys. name is the label, imgurl is the image address loaded
 * into a row, and playurl is the address a tap opens.
 */
package com.aldenex.forall.remote.control.tv.ac.setupbox.dvd.camera.projector.model;

/**
 * One promoted app from the database node "data_mbcp". The database fills the public fields of an
 * instance made with the no-argument constructor.
 */
public class AdsModel {
    public String name;
    public String imgurl;
    public String playurl;

    public AdsModel() {
    }
}

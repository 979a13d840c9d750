package com.belnovia.cube.view.uk.co.senab.photoview;

// Marker interface without members.
public interface PhotoViewListener {
}

package com.belnovia.cube.a;

public class CreatorLeaveEvent {
}

package com.belnovia.cube.a;

public class RoundStartEvent {
}

package com.zalvania.comewell;

public final class R {}

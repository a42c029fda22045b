package com.dev.infotech.face_logo_design;

public final class R {}

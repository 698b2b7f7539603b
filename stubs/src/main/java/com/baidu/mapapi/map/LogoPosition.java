// Stand-in for the Baidu Map SDK's LogoPosition (not served by any registry).
package com.baidu.mapapi.map;

public enum LogoPosition { logoPostionRightBottom }

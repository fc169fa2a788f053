// Stand-in for the Umeng share SDK's SocializeEntity (the SDK is not served); it carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}

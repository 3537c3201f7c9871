package com.zalriza.houe.bean;

import java.io.Serializable;

/**
 * Description :申请通知信息实体类
 */

public class ApplyMessageInfo implements Serializable {
}

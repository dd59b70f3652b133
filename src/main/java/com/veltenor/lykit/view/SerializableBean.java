package com.veltenor.lykit.view;

import java.io.Serializable;

/**
 * 对于作为activity或fragment数据交换的Bean对象，可以继承于此类，自动实现Serializable接口
 */
@SuppressWarnings("serial")
public class SerializableBean implements Serializable {
}

package zenranix.structure.interf;

/**
 * 
 * 功能描述：
 * 整数遍历器接口
 * 
 */
public interface IntegerIterator extends Cloneable{
	/**
	 * 
	 * 方法说明：
	 * 重置
	 * 
	 * @return dataIterator  数据索引器
	 */
	public IntegerIterator reset();
	
	/**
	 * 
	 * 方法说明：
	 * 索引跳过
	 * 
	 * @param count  跳过数量
	 * @return boolean  查找是否存在
	 */
	public boolean skip(int count);
	
	/**
	 * 
	 * 方法说明：
	 * 获取下一个
	 * 
	 * @return data  索引数据
	 */
	public int next();
	
	/**
	 * 
	 * 方法说明：
	 * 获取完整长度
	 * 
	 * @return sizeInt  整数长度
	 */
	public int size();
	
	/**
	 * 
	 * 方法说明：
	 * 是否有下一个索引
	 * 
	 * @return boolean  查找是否存在
	 */
	public boolean hasNext();
	
	/**
	 * 
	 * 方法说明：
	 * 获取当前索引
	 * 
	 * @return index  当前索引
	 */
	public int currentIndex();
	
	/**
	 * 
	 * 方法说明：
	 * 克隆整数循环器
	 * @return IntegerIterator  整数循环器
	 */
	public IntegerIterator clone();
}

/**
 *Auxiliary class used to keep track of entities.
 *For example, All samples that are part of a predicate are stored in a queue 
 *so that the total number of samples used in an average or median can be limited.
 *A queue can contain anything, Objects, doubles and intergers can be automatically
 *cast into an Object.
 */
public class Queue {
  /**
   * Fixed-size sliding window. The oldest element sits at index 0 and the newest at size-1, and
   * slots from size up to capacity are null.
   */
  private final int DEFAULT_CAPACITY = 5;
  private int capacity;
  private int size;
  private Object[] data;
  
  
  /**
   * Constructor which sets the Queue with the DEFAULT_CAPACITY (5).
   **/
  public Queue() {
    // Any negative value selects DEFAULT_CAPACITY.
    this(-1);
  }
  
  /**
   * Constructor which sets the Queue's capacity with the given number.
   * If the given capacity is lower than 0 then the capacity is set to DEFAULT_CAPACITY (5).
   *
   * @param cap int - capacity of the Queue
   */
  public Queue(int cap) {
    // A capacity of 0 is kept as 0, not replaced by the default.
    if (cap < 0){
      this.capacity = DEFAULT_CAPACITY;
    }
    else {
      this.capacity = cap;
    }
    data = new Object[this.capacity];
    size = 0;
  }
  
  /**
   * Set the capacity of the Queue to the given int. <br>
   * If the size of the Queue is bigger than the given capacity then the newest samples are kept.
   *
   * @param cap int - new capacity to be set.
   */
  public void setCapacity(int cap) {
    capacity = cap;
    // Unlike the constructor, a negative cap here throws NegativeArraySizeException.
    Object[] newData = new Object[cap];
    if (size > cap) {
      // Only the newest elements are kept. For example, size 5 shrunk to cap 3 copies data[2..4]
      // into newData[0..2].
      for (int i = size-cap; i < size; i++) {
        newData[i-(size-cap)] = data[i];
      }
      size = cap;
    }
    else {
      for (int i = 0; i < size; i++) {
        newData[i] = data[i];
      }
    }
    data = newData;
  }
  
  /**
   * Getter function for the capacity
   *
   * @return int - the capacity set to this Queue.
   */
  public int getCapacity() {
    return capacity;
  }
  
  /**
   * Getter function for the size
   *
   * @return int - the size of this Queue or the number of elements stored.
   */
  public int size() {
    return size;
  }
  
  /**
   * Add the given objectt to the Queue. <br>
   * If the capacity of the Queue is reached then the oldest element is replaced.
   *
   * @param object Object - element to be added to the Queue.
   */
  public void add(Object object) {
    // When full, the elements shift left by one, dropping the oldest. For example, [a,b,c] at
    // capacity 3 becomes [b,c,d] after adding d.
    if (size >= capacity) {
      for (int i = 1; i < size; i++) {
        data[i-1] = data[i];
      }
      // A queue of capacity 0 holds nothing, so the element is dropped.
      if (size > 0) data[size-1] = object;
    }
    else {
      data[size++] = object;
    }
  }
  
  /**
   * Insert the given object at the given index of the Queue. <br>
   * If the Queue is at capacity then this index is used to get rid of the oldest elements. <br>
   * If the given index is higher that the Queue's capacity or bigger than it's size then
   * a new Exception is raised.
   *
   * @param object Object - element to be added to the Queue.
   * @param index int - position to add the object to
   */
  public void insert(Object object, int index) throws ArrayIndexOutOfBoundsException {
    // The index must be below capacity and no larger than size. An index equal to size appends.
    if (index >= capacity || index > size) {
      throw new ArrayIndexOutOfBoundsException("Index " + index + " is bigger that the size of the Queue: " +
                                                size);
    }
    else if (size >= capacity) {
      // The oldest element is dropped and the ones up to index move left, so the element that
      // was at index stays, just before the new one.
      for (int i = 1; i <= index; i++) {
        data[i-1] = data[i];
      }
      data[index] = object;
    }
    else if (index != size) {
      // Shifting runs back to front, so each element moves before its slot is overwritten. size <
      // capacity guarantees that data[size] exists.
      for (int i = size-1; i >= index; i--) {
        data[i+1] = data[i];
      }
      data[index] = object;
      ++size;
    }
    else {
      add(object);
      return;
    }
  }
  
  /**
   * Remove all the elements from this Queue.
   */
  public void clear() {
    // The whole backing array is nulled, not just the first size slots, so no references are held.
    for (int i = 0; i < data.length; i++) {
      data[i] = null;
    }
    size = 0;
  }
  
  /**
   * Getter function for the element at the given index.
   *
   * @param index int - index for the element you want
   * @return Object - the element at this index
   */
  public Object getElementAt(int index) {
    // There is no check against size. An index from size to capacity-1 returns null, and one at or
    // above capacity throws.
    return data[index];
  }
  
  /**
   * Getter function for the last element.
   *
   * @return Object - the last added element to this Queue.
   */
  public Object getLastElement() {
    if (size == 0) return null;
    else return data[size-1];
  }
  
  /**
   * Convert the current Queue to an array
   *
   * @return Object[] - the elements stored as an array.
   */
  public Object[] toArray() {
    // This returns the backing array itself, with length equal to capacity and trailing nulls.
    // Writing into it changes the queue.
    return data;
  }
}

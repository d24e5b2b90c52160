/*
 * A serializable value pairing a product id with a name. Equality and hashing both use just these
 * two fields, so two instances with the same id and name are equal and hash alike. This includes
 * the case where both fields are null.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import java.io.Serializable;

public class ProductInfoEntity implements Serializable {
    private static final long serialVersionUID = 2491087339159907429L;

    /**
     * product_id : 35
     * name : 杀虫剂
     */
    private Long id;
    private String name;

    /**
     * The accessors are named product_id, but they read and write the id field.
     */
    public Long getProduct_id() {
        return id;
    }

    public void setProduct_id(Long product_id) {
        this.id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0. For example, id 35 with a null name gives 31 * (31 * 1 + 35) + 0 =
        // 2046.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes rather than using instanceof, so an instance of a subclass is
        // never equal to a ProductInfoEntity.
        if (getClass() != obj.getClass())
            return false;
        ProductInfoEntity other = (ProductInfoEntity) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "ProductInfoEntity [id=" + id + ", name=" + name + "]";
    }


}

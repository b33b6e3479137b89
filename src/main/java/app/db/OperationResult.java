package app.db;

/**
 * Результат выполнения
 */
public class OperationResult {

    /**
     * @see ResultStatus
     */
    public ResultStatus status;

    /**
     * Вернуть успешное выполнение
     * @return - результат выполнения
     */
    public static OperationResult success() {
        // Lazy and unsynchronized, so two threads may each create an instance; both are
        // equivalent.
        if (successInstance == null) {
            successInstance = new OperationResult();
            successInstance.status = ResultStatus.SUCCESS;
        }
        return successInstance;
    }

    public static OperationResult successInstance;

    /**
     * Вернуть ошибочное выполнение
     * @param error - текст ошибки
     * @return - результат выполнения
     */
    public static OperationResult failure(String error) {
        // The error text is not kept; only the status is set.
        OperationResult result = new OperationResult();
        result.status = ResultStatus.ERROR;
        return result;
    }

    /**
     * Проверка выполнения
     * @return - результат выполнения
     */
    public boolean isSuccess() {
        return this.status == ResultStatus.SUCCESS;
    }
}
